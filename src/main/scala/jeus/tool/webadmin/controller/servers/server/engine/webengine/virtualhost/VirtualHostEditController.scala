/*
 * Spring MVC controller for viewing, editing and creating the virtual hosts of one server's web
 * engine. A GET on a host name loads that host and its access-log handlers into the edit view, and
 * a POST saves the edited host. A GET with the "create" parameter opens an empty form, but only
 * while the lock is held, and a PUT stores the new host. Each form arrives as the "model"
 * attribute, prepared by the binder set up in initBinder. The binding result goes to doAction
 * together with a success handler and an error handler. Successful saves redirect to the server's
 * virtual host list.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.virtualhost

import java.util

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.{ListOfPropertyTypePropertyEditor, ListOfStringPropertyEditor}
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.VirtualHostTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.webengine.VirtualHostTypeValidator
import jeus.xml.binding.jeusDD.VirtualHostType
import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/webengine/virtualhost"))
class VirtualHostEditController extends BaseController {

  @Autowired
  private var dao: VirtualHostTypeDao = _

  @Qualifier("web-engine.virtual-host.access-log.handler")
  @Autowired
  private var handlerDao: CommonHandlerTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder setValidator (new VirtualHostTypeValidator(createMode, dao findAll (serverName)))
    // Converts the submitted hostName text into a list, and the next line does the same for the
    // nested property entries.
    binder registerCustomEditor(classOf[util.List[_]], "hostName", new ListOfStringPropertyEditor)
    binder registerCustomEditor(classOf[util.List[_]], "properties.property", new ListOfPropertyTypePropertyEditor)
  }

  @RequestMapping(value = Array("/{virtualHostName}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, @PathVariable("virtualHostName") name: String, model: Model, attributes: RedirectAttributes): String = read({
    val virtualhost = dao findWithException(true, serverName, name)
    val handlers = handlerDao findAll(serverName, name)
    model addAttribute("model", virtualhost)
    model addAttribute("handlers", handlers)
    addHistory("history.web-engine.virtual-host.edit")
    "layout:servers/server/engine/webengine/virtualhost/virtualhostEdit"
  }, {
    addError(getMessage("common.config.goto.fail", name), attributes)
    redirect(serverName)
  })

  @RequestMapping(value = Array("/{virtualHostName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("virtualHostName") name: String, @ModelAttribute("model") @Valid virtualhost: VirtualHostType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      dao update(virtualhost, serverName)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(serverName)
    }

    // Only the virtual host is bound from the request, so the handler list the edit view shows
    // must be loaded again before the form is re-rendered.
    override def error(): String = {
      val handlers = handlerDao findAll(serverName, name)
      model addAttribute("handlers", handlers)
      addError(getMessage("common.config.update.fail"))
      "layout:servers/server/engine/webengine/virtualhost/virtualhostEdit"
    }
  })

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    // Creation is offered only while the lock is held; otherwise the user is sent back to the list
    // with a message.
    if (hasLock()) {
      // asInstanceOf[Any] boxes the Scala Boolean so it can be passed as the attribute value.
      model addAttribute("createMode", true.asInstanceOf[Any])
      model addAttribute("model", new VirtualHostType)
      "layout:servers/server/engine/webengine/virtualhost/virtualhostEdit"
    } else {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid virtualhost: VirtualHostType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      dao create(virtualhost, serverName)
      addInfo(getMessage("common.config.create.success"), attributes)
      redirect(serverName)
    }

    override def error(): String = {
      // Sets createMode again so the re-rendered form stays a create form rather than an edit
      // form.
      model addAttribute("createMode", true.asInstanceOf[Any])
      addError(getMessage("common.config.create.fail"))
      "layout:servers/server/engine/webengine/virtualhost/virtualhostEdit"
    }
  })

  /**
   * Fills the server name into the list URI and returns it as a redirect view name.
   */
  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/webengine/virtualhost", serverName)
}
