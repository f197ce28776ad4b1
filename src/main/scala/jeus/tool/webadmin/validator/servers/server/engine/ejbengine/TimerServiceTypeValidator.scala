/*
 * Validates timer service settings by delegating: a threadPool goes to PoolingTypeValidator and a
 * databaseSetting to DatabaseSettingTypeValidator, each built with its field name. Null sections
 * are skipped.
 */
package jeus.tool.webadmin.validator.servers.server.engine.ejbengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.clusters.cluster.DatabaseSettingTypeValidator
import jeus.tool.webadmin.validator.servers.server.resource.PoolingTypeValidator
import jeus.xml.binding.jeusDD.TimerServiceType
import org.springframework.validation.Errors

class TimerServiceTypeValidator extends SchemaTypeValidator[TimerServiceType] {
  override def internalValidate(target : TimerServiceType, errors : Errors) = {
    if(target.getThreadPool != null) {
      new PoolingTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)
    }
    // The two checks are independent, so errors from both sections collect in the same Errors.
    if(target.getDatabaseSetting != null) {
      new DatabaseSettingTypeValidator(getFieldName("databaseSetting")).validate(target.getDatabaseSetting, errors)
    }
  }
}
