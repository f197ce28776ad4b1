/*
 * Serves SMTP handlers under /servers/{serverName}/userlogging/smtphandler through the shared
 * controller flow, creating SmtpHandlerType instances and validating with
 * SmtpHandlerTypeValidator. Its binder setup adds one property editor on top of the base
 * validator.
 */
package jeus.tool.webadmin.controller.servers.server.basic.userlogging

import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, SmtpHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, SmtpHandlerType}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping}

@Controller(value = "basic.userlogging.SmtpHandler")
@RequestMapping(value = Array("/servers/{serverName}/userlogging/smtphandler"))
class SmtpHandlerController extends CommonHandlerController {
  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, createMode: Boolean) {
    super.initBinder(binder, serverName, createMode)
    // Runs after the base setup so the validator stays in place; the handler's "property" list
    // field is converted by ListOfPropertyTypePropertyEditor when the form is bound.
    binder.registerCustomEditor(classOf[java.util.List[_]], "property", new ListOfPropertyTypePropertyEditor)
  }

  def getHistory: String = "history.servers.userlogging.smtp-handler"

  def createHandler: CommonHandlerType = new SmtpHandlerType

  def getViewName: String = "layout:servers/server/basic/userlogging/smtphandler"

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = {
    new SmtpHandlerTypeValidator(createMode, candidates)
  }
}
