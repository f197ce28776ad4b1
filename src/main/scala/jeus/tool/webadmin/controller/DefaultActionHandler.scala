/*
 * Base for action handlers. It sends info and error messages into the redirect attributes given at
 * construction, and turns a failed action into error messages before returning the inherited error
 * result.
 */
package jeus.tool.webadmin.controller

import jeus.tool.webadmin.{Log, Current}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.support.MessageSourceAccessor
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.webadmin.config.SchemaValidatorException

abstract class DefaultActionHandler(redirectAttributes: RedirectAttributes = null) extends AbstractActionHandler with ExceptionHandler with Log {

  @Autowired
  var current: Current = _

  /**
   * The class test is exact, so subclasses of SchemaValidatorException skip the schema message. A
   * set deletedXML flag adds a notice and is then cleared, so that notice appears once.
   */
  override def exception(e: Throwable, messageSource: MessageSourceAccessor): String = {
    if(e.getClass == classOf[SchemaValidatorException]) {
      addError(messageSource.getMessage("validate.schema.invalid"))
      addError(e.getMessage)
    }
    debug("There was an exception in the action running.", e)
  	if (current != null && current.getIs("deletedXML")) {
      addError(messageSource.getMessage("common.config.autolock.otherUserChange"), redirectAttributes)
      current.setIs("deletedXML", false)
    }
    error
  }

  /**
   * Both overrides pass the constructor's redirectAttributes, which is null when none was given.
   */
  override def addInfo(message: String): Unit = {
    addInfo(message, redirectAttributes)
  }

  override def addError(message: String): Unit = addError(message, redirectAttributes)

}
