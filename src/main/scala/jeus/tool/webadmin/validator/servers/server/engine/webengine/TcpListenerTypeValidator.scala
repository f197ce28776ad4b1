/*
 * Validates a TCP listener. It runs the shared web connection checks first, then the optional
 * thread pool, a uniqueness check on serverListenerRef and a class check on dispatcherConfigClass,
 * all writing into one Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.XMLUtils
import jeus.xml.binding.jeusDD.{CommonWebListenerType, TcpListenerType}
import org.springframework.validation.Errors

class TcpListenerTypeValidator(createMode: Boolean, candidates: List[CommonWebListenerType]) extends CommonWebConnectionTypeValidator[TcpListenerType](createMode, candidates) {
  override def internalValidate(target: TcpListenerType, errors: Errors): Unit = {
    // The inherited connection checks run before the listener-specific ones.
    super.internalValidate(target, errors)
    if (target.getThreadPool != null) new ThreadPoolTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)
    // compare only against other listeners that also have a serverListenerRef property
    if (target.getServerListenerRef != null) {
      // Candidates with the same name as the target are dropped, so a listener being edited is not
      // compared with itself.
      checkUnique(
        "serverListenerRef", errors, target,
        candidates.filter(c => !c.getName.equals(target.getName) && XMLUtils.getProps(c.getClass).contains("serverListenerRef"))
      )
    }
    checkClass("dispatcherConfigClass", errors, target.getDispatcherConfigClass)
  }
}
