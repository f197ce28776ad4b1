/*
 * Validates an Ajp13ListenerType. The create-mode name checks from
 * CommonWebConnectionTypeValidator run first. Then a thread pool, if present, goes to
 * ThreadPoolTypeValidator. Finally, if serverListenerRef is set, it must be unique among the
 * candidate listeners.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.XMLUtils
import jeus.xml.binding.jeusDD.{Ajp13ListenerType, CommonWebListenerType}
import org.springframework.validation.Errors

class Ajp13ListenerTypeValidator(createMode: Boolean, candidates: List[CommonWebListenerType]) extends CommonWebConnectionTypeValidator[Ajp13ListenerType](createMode, candidates) {

  override def internalValidate(target: Ajp13ListenerType, errors: Errors): Unit = {
    super.internalValidate(target, errors)

    if (target.getThreadPool != null) {
      new ThreadPoolTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)
    }

    // compare only against other listeners that have a serverListenerRef property
    if (target.getServerListenerRef != null) {
      // The candidates are filtered to drop the target itself, matched by name, and any listener
      // whose class properties, as read by XMLUtils.getProps, lack serverListenerRef. For example,
      // an edited listener named A is never compared with its own entry in the list.
      checkUnique("serverListenerRef", errors, target,
        candidates.filter(c => !c.getName.equals(target.getName) && XMLUtils.getProps(c.getClass).contains("serverListenerRef")))
    }
  }
}
