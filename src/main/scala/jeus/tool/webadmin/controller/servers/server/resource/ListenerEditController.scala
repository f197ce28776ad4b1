/*
 * Spring MVC controller for a single listener in a server's resource configuration, mapped under
 * the server name taken from the URL. GET with a name loads the listener into the "model"
 * attribute and renders the edit layout, and GET with "create" renders an empty ListenerType in
 * create mode. PUT creates and POST updates, after the binder's validator checks the bound
 * "model". DELETE runs only when no listeners base, web connection or JMS service-config still
 * names the listener. Success paths redirect to the listener list with messages in
 * RedirectAttributes; the other paths add an error and either re-render the edit page or redirect.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid

import scala.collection.JavaConversions._

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.validator.servers.server.resource.ListenerTypeValidator
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.ServiceConfigDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.WebConnectionsTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.ListenerTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.ListenersTypeDao
import jeus.xml.binding.jeusDD.Ajp13ListenerType
import jeus.xml.binding.jeusDD.HttpListenerType
import jeus.xml.binding.jeusDD.ListenerType
import jeus.xml.binding.jeusDD.TcpListenerType

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/listeners/listener"))
class ListenerEditController extends BaseController {

  @Autowired
  private var listenerTypeDao: ListenerTypeDao = _

  @Autowired
  private var listenersTypeDao: ListenersTypeDao = _

  /**
   * Web connection lookups, used only by the reference checks before a delete.
   */
  @Autowired
  private var webConnectionsTypeDao: WebConnectionsTypeDao = _

  /**
   * JMS service-config lookups, also used only by the delete reference checks.
   */
  @Autowired
  private var serviceConfigDao: ServiceConfigDao = _

  /**
   * Applies only to binding of the "model" attribute, which the PUT and POST handlers validate. It
   * builds a validator from the createMode flag and the listeners already configured on the
   * server.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // ssl.cipherSuite 목록에 대한 editor를 등록한다. property명은 (beanName"." + PropertyName)
    binder.setValidator(new ListenerTypeValidator(createMode, listenerTypeDao.findAll(serverName)))
    // The submitted ssl.cipherSuite value goes through ListOfStringPropertyEditor so it binds to
    // the listener's java.util.List[String] field.
    binder.registerCustomEditor(classOf[java.util.List[String]], "ssl.cipherSuite", new ListOfStringPropertyEditor())
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(model: Model,
           attributes: RedirectAttributes,
           @PathVariable("serverName") serverName: String,
           @PathVariable("name") name: String): String = {
    // Hands two blocks to the inherited read helper: one loads the listener and fills the model
    // for the edit page; the other records a go-to failure and redirects to the listener list.
    read({
      val listener = listenerTypeDao.findWithException(true, serverName, name)
      model.addAttribute("model", listener)
      model.addAttribute("serverName", serverName)
      addHistory("history.servers.listeners.listener")
      goPage
    },
      {
        addError(getMessage("common.config.goto.fail", s"${name}Listerner"), attributes)
        redirect(serverName)
      })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model,
             @PathVariable("serverName") serverName: String,
             attributes: RedirectAttributes): String = {
    create({
      // An empty ListenerType is the form backing object. The createMode flag tells the page it is
      // creating rather than editing.
      model.addAttribute("model", new ListenerType())
      model.addAttribute("createMode", true)
      goPage
    },
      {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(serverName)
      })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model,
             @PathVariable("serverName") serverName: String,
             @ModelAttribute("model") @Valid listener: ListenerType,
             result: BindingResult,
             attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {

      override def success() = {
        // Runs only on the success path of doAction, so the validated listener is persisted under
        // the server from the path.
        listenerTypeDao.create(listener, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      override def error() = {
        // createMode is set again so that the re-rendered form stays in create mode after
        // validation fails.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(
    @PathVariable("name") name: String,
    @PathVariable("serverName") serverName: String,
    @ModelAttribute("model") @Valid listener: ListenerType,
    result: BindingResult,
    attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {

      override def success() = {
        // The listener is saved with the values bound from the request.
        listenerTypeDao.update(listener, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error() = {
        addError(getMessage("common.config.update.fail"))
        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("name") name: String,
             @PathVariable("serverName") serverName: String,
             attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success() = {
        // If any reference is found, nothing is deleted. The user then sees each blocking
        // reference plus the general delete failure.
        if (preDelete(serverName, name, attributes)) {
          listenerTypeDao.delete(serverName, name)
          addInfo(getMessage("common.config.delete.success", name), attributes)
          redirect(serverName)
        } else {
          addError(getMessage("common.config.delete.fail", name), attributes)
          redirect(serverName)
        }
      }

      private def preDelete(serverName: String, name: String, attributes: RedirectAttributes): Boolean = {
        // Every check runs, even after an earlier one fails, so all references are reported at
        // once. For example, deleting "L1" when it is the base and one HTTP connection uses it
        // adds two reference errors, then delete.fail.
        var result = true

        // 1. base reference 체크
        var listenersType = listenersTypeDao.find(serverName)
        // A listener named as the listeners base cannot be removed.
        if (name == listenersType.getBase) {
          result = false
          addError(getMessage("servers.server.listeners.reference.delete.listener.base", name), attributes)
        }

        // 2. web-container reference 체크
        val webConnections = webConnectionsTypeDao.findAll(serverName)
        for (webConnection <- webConnections) {
          // Only HTTP, AJP13 and TCP connections carry a server listener reference. Any other
          // connection type is skipped by the final case.
          webConnection match {
            case http: HttpListenerType => if (name == http.getServerListenerRef) {
              result = false
              addError(getMessage("servers.server.listeners.reference.delete.web.http", webConnection.getName, name), attributes)
            }
            case ajp13: Ajp13ListenerType => if (name == ajp13.getServerListenerRef) {
              result = false
              addError(getMessage("servers.server.listeners.reference.delete.web.ajp13", webConnection.getName, name), attributes)
            }
            case tcp: TcpListenerType => if (name == tcp.getServerListenerRef) {
              result = false
              addError(getMessage("servers.server.listeners.reference.delete.web.tcp", webConnection.getName, name), attributes)
            }
            case _ =>
          }
        }

        // 3. jms-engine의 jms service-config reference 체크
        val serviceConfigs = serviceConfigDao.findAll(serverName)
        for (serviceConfig <- serviceConfigs) {
          // Any JMS service-config whose listener name matches blocks the delete, and its own name
          // goes into the error message.
          if (name == serviceConfig.getListenerName) {
            result = false
            addError(getMessage("servers.server.listeners.reference.delete.jms.service-config", serviceConfig.getName, name), attributes)
          }
        }

        result
      }

      // Here the failure message is added without the redirect attributes, unlike the messages
      // added in success().
      override def error() = {
        addError(getMessage("common.config.delete.fail", name))
        redirect(serverName)
      }
    })

  }

  /**
   * Redirect to the listener list of the same server, filled in by buildUri from serverName.
   */
  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/resource/listeners", serverName)
  private def goPage() = buildUri("layout:servers/server/resource/listenerEdit")

}
