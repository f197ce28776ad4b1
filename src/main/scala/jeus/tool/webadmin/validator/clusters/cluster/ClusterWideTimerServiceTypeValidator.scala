/*
 * Validates cluster-wide timer service settings. A present database setting is delegated to its
 * own validator under the "databaseSetting" field path, and a null one is skipped.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ClusterWideTimerServiceType
import org.springframework.validation.Errors

class ClusterWideTimerServiceTypeValidator(fieldName: String) extends SchemaTypeValidator[ClusterWideTimerServiceType](fieldName) {
  override def internalValidate(target: ClusterWideTimerServiceType, errors: Errors) {
    if (target.getDatabaseSetting != null)
      new DatabaseSettingTypeValidator(getFieldName("databaseSetting")).validate(target.getDatabaseSetting, errors)
  }
}
