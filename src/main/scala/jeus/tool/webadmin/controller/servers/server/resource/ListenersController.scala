/*
 * Spring MVC controller for the listeners settings of one server. GET shows the page, PUT creates
 * the settings, POST updates them, and POST with a "delete" parameter removes them. Spring runs
 * the two @ModelAttribute methods before each handler, so the page gets the listener names and the
 * current ListenersType. Create and update bind the submitted form onto that same "model" object.
 * Updating also points the ADMIN-HTTP web connection at the chosen base listener.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import org.springframework.util.StringUtils
import org.springframework.validation.BindingResult
import jeus.tool.webadmin.dao.servers.server.engine.webengine.WebConnectionsTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.{ListenerTypeDao, ListenersTypeDao}
import jeus.xml.binding.jeusDD.{CommonWebListenerType, HttpListenerType, ListenersType}

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/listeners"))
class ListenersController extends BaseController {
  @Autowired
  private var listenerTypeDao: ListenerTypeDao = _
  @Autowired
  private var listenersTypeDao: ListenersTypeDao = _
  @Autowired
  private var webConnectionsTypeDao: WebConnectionsTypeDao = _

  /**
   * Runs before every handler in this controller and exposes only the names of the server's
   * listeners to the view.
   */
  @ModelAttribute(value = "__listenerNames")
  def getServerListenerRef(@PathVariable("serverName") serverName: String) = {
    listenerTypeDao.findAll(serverName).map(_.getName)
  }

  @ModelAttribute(value="model")
  def getModel(@PathVariable("serverName")serverName:String): ListenersType = {
    listenersTypeDao.find(true, serverName)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    // The first block is the normal path and the second is the fallback, which sends the user back
    // to the server list with an error.
    read {
      // The result is discarded; the call only serves as a check before the page is shown.
      listenersTypeDao.findWithException(true, serverName)
      addHistory("history.servers.listeners")
      goPage
    } {
      addError(getMessage("common.config.goto.fail", s"${serverName} Server"), attributes)
      "redirect:/servers"
    }
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") listeners: ListenersType, result: BindingResult, attributes: RedirectAttributes): String = {
    // On success the handler redirects so that a browser refresh does not resend the PUT; on
    // failure it re-renders the form.
    doAction(result, new DefaultActionHandler() {
      def success: String = {
        listenersTypeDao.create(listeners, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      override def error: String = {
        // Keeps the re-rendered page in create mode instead of edit mode.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") listeners: ListenersType, result: BindingResult, attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      def success: String = {
        listenersTypeDao.update(listeners, serverName)

        var base = listeners.getBase
        // A blank or empty base falls back to "BASE", so "  " becomes "BASE".
        base = if (StringUtils.hasText(base)) base else "BASE"

        // Looks up the connection named ADMIN-HTTP, whose listener reference follows the base.
        val types: CommonWebListenerType = webConnectionsTypeDao.find(serverName, "ADMIN-HTTP")

        // Point the admin HTTP listener at the base listener, unless it is bound to SSL_WEBADMIN and the base is not
        types match {
          case httpListenerType: HttpListenerType =>
            val serverListenerRef = httpListenerType.getServerListenerRef

            // A reference of SSL_WEBADMIN with base "BASE" stays as it is; a reference of "BASE"
            // with base "L1" becomes "L1".
            if (base.equalsIgnoreCase("SSL_WEBADMIN") || !serverListenerRef.equalsIgnoreCase("SSL_WEBADMIN")) {
              httpListenerType.setServerListenerRef(base)
              webConnectionsTypeDao.update(httpListenerType, serverName, "ADMIN-HTTP")
            }
          // A null lookup result leaves the web connections untouched.
          case null =>
        }

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      def error: String = {
        addError(getMessage("common.config.update.fail"))
        goPage
      }
    })
  }

  /**
   * The "delete" parameter makes Spring choose this mapping over update for a POST to the same
   * URL.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes) = {
    // No form is bound here, so there is no BindingResult, and both branches redirect.
    doAction(new DefaultActionHandler(attributes) {
      def success: String = {
        listenersTypeDao.delete(serverName)
        addInfo(getMessage("common.config.delete.success", serverName), attributes)
        redirect(serverName)
      }

      def error: String = {
        addError(getMessage("common.config.delete.fail", serverName))
        redirect(serverName)
      }
    })
  }

  /**
   * buildUri fills the {serverName} placeholder with the given server.
   */
  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/resource/listeners", serverName)

  /**
   * View name rendered inside the shared layout; both read and the error branches use it.
   */
  private def goPage(): String = "layout:servers/server/resource/listener"

}
