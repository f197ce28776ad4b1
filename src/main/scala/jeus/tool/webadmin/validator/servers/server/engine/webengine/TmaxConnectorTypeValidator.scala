/*
 * Validates a Tmax connector. After the shared web connection checks and the optional thread pool,
 * it checks the primary and backup ports and addresses and the xaresource and dispatcher config
 * class names, each under its own field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.xml.binding.jeusDD.{CommonWebListenerType, TmaxConnectorType}
import org.springframework.validation.Errors

class TmaxConnectorTypeValidator(createMode: Boolean, candidates: List[CommonWebListenerType]) extends CommonWebConnectionTypeValidator[TmaxConnectorType](createMode, candidates) {
  override def internalValidate(target: TmaxConnectorType, errors: Errors): Unit = {
    super.internalValidate(target, errors)
    if (target.getThreadPool != null) new ThreadPoolTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)

    checkPort("port", errors, target.getPort)
    checkIPAddress("tmaxAddress", errors, target.getTmaxAddress)
    checkClass("xaresourceClass", errors, target.getXaresourceClass)
    // The backup address and port go through the same IP and port checks as the primary ones.
    checkIPAddress("tmaxBackupAddress", errors, target.getTmaxBackupAddress)
    checkPort("tmaxBackupPort", errors, target.getTmaxBackupPort)

    checkClass("dispatcherConfigClass", errors, target.getDispatcherConfigClass)
  }
}
