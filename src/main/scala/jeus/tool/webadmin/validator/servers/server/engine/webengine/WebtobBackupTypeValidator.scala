/*
 * Validates a WebTob backup entry by passing its thread pool, IP network address and domain socket
 * address, each only when set, to the matching sub-validator under a derived field name, with all
 * errors collected in the shared Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.WebtobBackupType
import org.springframework.validation.Errors

class WebtobBackupTypeValidator(fieldName: String) extends SchemaTypeValidator[WebtobBackupType](fieldName) {
  override def internalValidate(target: WebtobBackupType, errors: Errors): Unit = {
    // A Scala type pattern never matches null, so an unset section falls to the empty default case
    // and is not checked.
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
  }
}
