/*
 * Validates an HttpListenerType. The shared create-mode name checks run first. Thread pool and
 * compression children, when present, then go to their own validators. Finally, a set
 * serverListenerRef is checked for uniqueness.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.XMLUtils
import jeus.xml.binding.jeusDD.{CommonWebListenerType, HttpListenerType}
import org.springframework.validation.Errors

class HttpListenerTypeValidator(createMode: Boolean, candidates: List[CommonWebListenerType]) extends CommonWebConnectionTypeValidator[HttpListenerType](createMode, candidates) {

  override def internalValidate(target: HttpListenerType, errors: Errors): Unit = {
    super.internalValidate(target, errors)

    if (target.getThreadPool != null) {
      new ThreadPoolTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)
    }

    if (target.getCompression != null) {
      new CompressionTypeValidator(getFieldName("compression")).validate(target.getCompression, errors)
    }

    // compare only against other listeners that have a serverListenerRef property
    if (target.getServerListenerRef != null) {
      // Only other listeners are compared: the target's own name is excluded, and so is any
      // listener class whose XMLUtils.getProps properties lack serverListenerRef, so a listener
      // type without that field can never clash.
      checkUnique("serverListenerRef", errors, target,
        candidates.filter(c => !c.getName.equals(target.getName) && XMLUtils.getProps(c.getClass).contains("serverListenerRef")))
    }
  }
}
