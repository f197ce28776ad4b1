/*
 * Validates a cluster data source. In create mode, dataSourceId must be unique among the
 * candidates. Each non-null nested element, component data sources and ONS support, then goes to
 * its own validator, named by getFieldName.
 */
package jeus.tool.webadmin.validator.resource.datasource

import org.springframework.validation.Errors

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ClusterDsType

class ClusterDsTypeValidator(createMode: Boolean, candidates: List[ClusterDsType]) extends SchemaTypeValidator[ClusterDsType] {

  override def internalValidate(target: ClusterDsType, errors: Errors) {
    if (createMode) {
      checkUnique("dataSourceId", errors, target, candidates)
    }

    if (target.getComponentDataSources != null) {
      new ComponentDataSourcesTypeValidator(getFieldName("componentDataSources")).validate(target.getComponentDataSources, errors)
    }

    if (target.getOnsSupport != null) {
      new OnsSupportTypeValidator(getFieldName("onsSupport")).validate(target.getOnsSupport, errors)
    }
  }
}
