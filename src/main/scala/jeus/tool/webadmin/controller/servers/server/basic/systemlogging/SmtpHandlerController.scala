/*
 * Plugs SMTP handlers into the shared handler form flow. It supplies SmtpHandlerType as the empty
 * model, its own validator, view and history key, and extra binding for the handler's property
 * list.
 */
package jeus.tool.webadmin.controller.servers.server.basic.systemlogging

import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.validator.servers.server.engine._
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._

import scala.collection.JavaConversions._

@Controller(value = "basic.systemlogging.SmtpHandler") @RequestMapping(Array("/servers/{serverName}/systemlogging/{systemlogname}/smtphandler"))
class SmtpHandlerController extends CommonHandlerController {

  @InitBinder(Array("model")) override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                                                      @PathVariable("systemlogname") systemlogname: String,
                                                      createMode: Boolean): Unit = {
    super.initBinder(binder, serverName, systemlogname, createMode)

    // Runs after the validator is set. Values bound to the property field, declared as a
    // java.util.List, go through ListOfPropertyTypePropertyEditor instead of the default
    // conversion.
    binder.registerCustomEditor(classOf[java.util.List[_]], "property",
      new ListOfPropertyTypePropertyEditor)
  }

  def getHistory() = "history.servers.systemlogging.smtp-handler"

  def createHandler(): CommonHandlerType = new SmtpHandlerType

  def getViewName() = "layout:servers/server/basic/systemlogging/smtphandler"

  /**
   * Gets the create flag and the handlers already stored under the same logging configuration.
   */
  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new SmtpHandlerTypeValidator(createMode, candidates)
}
