/*
 * Binds the shared handler controller flow to file handlers under
 * /servers/{serverName}/userlogging/filehandler. New handlers start as FileHandlerType, input is
 * checked by FileHandlerTypeValidator, and pages render the filehandler layout view.
 */
package jeus.tool.webadmin.controller.servers.server.basic.userlogging

import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, FileHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, FileHandlerType}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping}

@Controller(value = "basic.userlogging.FileHandler")
@RequestMapping(value = Array("/servers/{serverName}/userlogging/filehandler"))
class FileHandlerController extends CommonHandlerController {
  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, createMode: Boolean) {
    super.initBinder(binder, serverName, createMode)
  }

  def getHistory: String = "history.servers.userlogging.file-handler"

  def createHandler: CommonHandlerType = new FileHandlerType

  def getViewName: String = "layout:servers/server/basic/userlogging/filehandler"

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = {
    new FileHandlerTypeValidator(createMode, candidates)
  }

}
