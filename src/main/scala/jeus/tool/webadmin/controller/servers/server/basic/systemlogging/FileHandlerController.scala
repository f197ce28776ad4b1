/*
 * Plugs file handlers into the shared handler form flow under the filehandler path. It supplies
 * FileHandlerType as the empty model, plus a FileHandlerTypeValidator, a view and a history key.
 */
package jeus.tool.webadmin.controller.servers.server.basic.systemlogging

import jeus.tool.webadmin.validator.servers.server.engine._
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._

import scala.collection.JavaConversions._

@Controller(value = "basic.systemlogging.FileHandler") @RequestMapping(Array("/servers/{serverName}/systemlogging/{systemlogname}/filehandler"))
class FileHandlerController extends CommonHandlerController {

  /**
   * Adds nothing to the base binder setup; the base method attaches the validator.
   */
  @InitBinder(Array("model")) override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                                                      @PathVariable("systemlogname") systemlogname: String,
                                                      createMode: Boolean): Unit = {
    super.initBinder(binder, serverName, systemlogname, createMode)
  }

  def getHistory() = "history.servers.systemlogging.file-handler"

  def createHandler(): CommonHandlerType = new FileHandlerType

  def getViewName() = "layout:servers/server/basic/systemlogging/filehandler"

  /**
   * Both arguments pass unchanged to the validator: the create flag and the handlers already
   * stored.
   */
  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new FileHandlerTypeValidator(createMode, candidates)
}
