/*
 * Validates a cluster's server list using only the base SchemaTypeValidator behaviour, under the
 * given field path.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ClusterServersType

class ClusterServersTypeValidator(fieldName: String) extends SchemaTypeValidator[ClusterServersType](fieldName)
