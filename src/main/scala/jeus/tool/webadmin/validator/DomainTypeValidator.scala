/*
 * Validates a domain by running a child validator on each optional section that is present:
 * application repositories, group communication info, HTTP session config and gms. Each child gets
 * a field prefix from getFieldName, so its errors land under that section, and all of them write
 * into the same Errors.
 */
package jeus.tool.webadmin.validator

import scala.collection.JavaConversions.asScalaBuffer
import org.springframework.validation.Errors
import jeus.xml.binding.jeusDD.DomainType

class DomainTypeValidator extends SchemaTypeValidator[DomainType] {
  override def internalValidate(target: DomainType, errors: Errors) {
    val applicationRepositories = target.getApplicationRepositories
    if (applicationRepositories != null) {
      // The repository check is skipped when the element is absent and also when its list is
      // empty.
      if (!applicationRepositories.getApplicationRepository.isEmpty) {
        val validator = new ApplicationRepositoryTypeValidator(getFieldName("applicationRepositories"))
        validator.validate(applicationRepositories, errors)
      }
    }
    if (target.getGroupCommunicationInfo != null) {
      // Server names go to the group communication validator; with no servers element it gets an
      // empty list.
      val servers = if (target.getServers == null) Nil else target.getServers.getServer map {_.getName} toList;
      val validator = new GroupCommunicationInfoTypeValidator(getFieldName("groupCommunicationInfo"), servers)
      validator.validate(target.getGroupCommunicationInfo, errors)
    }
    if (target.getHttpSessionConfig != null) {
      val validator = new SessionRouterConfigTypeValidator(getFieldName("httpSessionConfig"))
      validator.validate(target.getHttpSessionConfig, errors)
    }
    if (target.getGms != null) {
      val validator = new GmsTypeValidator(getFieldName("gms"))
      validator.validate(target.getGms, errors)
    }
  }
}
