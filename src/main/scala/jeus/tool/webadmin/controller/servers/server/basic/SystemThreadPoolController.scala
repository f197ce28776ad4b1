/*
 * Serves the system thread pool settings page for one server. A GET loads a SystemThreadPoolType
 * through the injected DAO and shows it as "model". A plain POST validates and saves the posted
 * form. A POST with a "delete" parameter resets the settings. Writes that succeed redirect back to
 * the GET with a flash message.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.basic.SystemThreadPoolTypeDao
import jeus.tool.webadmin.validator.servers.server.basic.SystemThreadPoolTypeValidator
import jeus.xml.binding.jeusDD.SystemThreadPoolType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/systemthreadpool"))
class SystemThreadPoolController extends BaseController {
  /**
   * Spring injects this field, and the `_` initializer leaves it null until then.
   */
  @Autowired
  private var systemthreadpoolTypeDao: SystemThreadPoolTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    binder.setValidator(new SystemThreadPoolTypeValidator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {

    // The first block is the normal page load; the second reports that the server's configuration
    // could not be reached and returns to the server list.
    read({
      val systemthreadpool = systemthreadpoolTypeDao.findWithException(create = true, serverName)
      model.addAttribute("model", systemthreadpool)

      addHistory("history.servers.systemthreadpool")
      "layout:servers/server/basic/systemthreadpool"
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })
  }

  /**
   * Spring treats a "redirect:" view name as a redirect, and the target is this controller's own
   * path, so the browser's next GET lands in read.
   */
  private def redirect(serverName: String) = {
    buildUri("redirect:/servers/{serverName}/systemthreadpool", serverName)
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid systemthreadpool: SystemThreadPoolType, result: BindingResult, attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      // fails early when the server has no such configuration
      systemthreadpoolTypeDao.findWithException(create = true, serverName)

      @Override
      def success() = {
        systemthreadpoolTypeDao.update(systemthreadpool, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }
      @Override
      def error() = {
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/basic/systemthreadpool"
      }
    })
  }

  /**
   * The "delete" parameter condition makes Spring route a POST carrying that parameter here
   * instead of to update.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    @Override
    def success() = {
      systemthreadpoolTypeDao.delete(serverName)
      addInfo(getMessage("common.config.reset.success"), attributes)
      redirect(serverName)
    }

    @Override
    def error() = {
      addError(getMessage("common.config.reset.fail"))
      redirect(serverName)
    }
  })
}
