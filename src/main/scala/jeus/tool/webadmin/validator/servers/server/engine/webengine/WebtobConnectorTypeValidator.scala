/*
 * Validates a WebTob connector in three stages: the inherited connection checks run first, then
 * each nested section that is set (thread pool, addresses, backup, secure settings, compression)
 * goes to its own validator, and then the cross-field NIO rule and the registration id length rule
 * apply. Every step writes into one Errors object, so problems are reported together rather than
 * stopping at the first.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.xml.binding.jeusDD.{CommonWebListenerType, WebtobConnectorType}
import org.springframework.util.StringUtils
import org.springframework.validation.Errors

class WebtobConnectorTypeValidator(createMode: Boolean, candidates: List[CommonWebListenerType]) extends CommonWebConnectionTypeValidator[WebtobConnectorType](createMode, candidates) {
  override def internalValidate(target: WebtobConnectorType, errors: Errors): Unit = {
    // Runs the parent class checks, which receive createMode and candidates from this constructor,
    // before any connector-specific rule.
    super.internalValidate(target, errors)

    target.getThreadPool match {
      case threadPool: jeus.xml.binding.jeusDD.WebtobThreadPoolType =>
        new WebtobThreadPoolTypeValidator(getFieldName("threadPool")).validate(threadPool, errors)
      case _ =>
    }
    target.getNetworkAddress match {
      case networkAddress: jeus.xml.binding.jeusDD.WebtobIpAddressType =>
        new WebtobIpAddressTypeValidator(getFieldName("networkAddress")).validate(networkAddress, errors)
      case _ =>
    }
    target.getDomainSocketAddress match {
      case domainSocketAddress: jeus.xml.binding.jeusDD.WebtobDomainSocketAddressType =>
        new WebtobDomainSocketAddressTypeValidator(getFieldName("domainSocketAddress")).validate(domainSocketAddress, errors)
      case _ =>
    }

    target.getWebtobBackup match {
      case webtobBackup: jeus.xml.binding.jeusDD.WebtobBackupType =>
        new WebtobBackupTypeValidator(getFieldName("webtobBackup")).validate(webtobBackup, errors)
      case _ =>
    }

    // NIO is not allowed with a domain socket address on either the connector or its backup. Both
    // conflicts are reported against useNio, so one configuration can produce two useNio errors.
    if (target.getUseNio == true) {
      if (target.getDomainSocketAddress != null) {
        errors.rejectValue(getFieldName("useNio"), "field.webtobConnector.useNioWithDomainSocketAddress")
      }
      target.getWebtobBackup match {
        case webtobBackup: jeus.xml.binding.jeusDD.WebtobBackupType =>
          if (webtobBackup.getDomainSocketAddress != null) {
            errors.rejectValue(getFieldName("useNio"), "field.webtobConnector.useNioWithDomainSocketAddressInWebtobBackup")
          }
        case null =>
      }
    }

    target.getSecure match {
      case secure: jeus.xml.binding.jeusDD.WebtobSecureType =>
        new WebtobSecureTypeValidator(getFieldName("secure")).validate(secure, errors)
      case _ =>
    }
    target.getCompression match {
      case compression: jeus.xml.binding.jeusDD.CompressionType =>
        new CompressionTypeValidator(getFieldName("compression")).validate(compression, errors)
      case null =>
    }

    checkRegistrationId("registrationId", errors, target.getRegistrationId)
  }

  /**
   * Rejects a non-blank id longer than 15 characters with field.maxLength and the argument 15. For
   * example, a 16-character id fails and a 15-character id passes, while null or blank ids are
   * ignored.
   */
  private def checkRegistrationId(fieldName: String, errors: Errors, registrationId: String): Unit = {
    registrationId match {
      case text if StringUtils.hasText(text) =>
        if (text.length > 15) {
          errors.rejectValue(getFieldName(fieldName), "field.maxLength", Array("15"), null)
        }
      case _ =>
    }
  }
}
