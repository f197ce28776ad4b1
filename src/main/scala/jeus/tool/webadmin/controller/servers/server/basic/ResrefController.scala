/*
 * Serves the admin web pages for one server's JNDI resource reference entries: listing them,
 * showing one, and creating, updating and deleting them. Before every handler, Spring fills the
 * model with the server's cluster status and its current entries. A validator built from the
 * stored entries and the request's createMode flag checks submitted forms. Create and update pass
 * the BindingResult to doAction, which picks the success or error branch of a
 * DefaultActionHandler. Success branches write through the DAO, add a flash message and redirect
 * to the list. Error branches re-render the same layout view.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import javax.validation.Valid

import jeus.tool.webadmin.controller.servers.server.CheckInCluster
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.servers.server.basic.JndiInfoTypeDao
import jeus.tool.webadmin.validator.servers.server.basic.JndiInfoTypeValidator
import jeus.xml.binding.jeusDD.JndiInfoType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/resref"))
class ResrefController extends BaseController with CheckInCluster {

  /**
   * Read for the validator and both listings, and used for every create, update and delete write.
   */
  @Autowired
  private var jndiinfoTypeDao : JndiInfoTypeDao = _
  /**
   * Used only to give checkInCluster the full cluster list.
   */
  @Autowired
  private var clusterTypeDao : ClusterTypeDao = _

  @InitBinder(value = Array("jndiinfo"))
  def initBinder(binder : WebDataBinder, @PathVariable("serverName") serverName : String, @RequestParam(value = "createMode", required = false) createMode : Boolean) {
    val validator =
      new JndiInfoTypeValidator(createMode, jndiinfoTypeDao findAll serverName)
    binder.setValidator(validator)
  }

  @ModelAttribute("__InCluster")
  def checkInCluster(@PathVariable("serverName") serverName : String) = getMessageFromCheckInCluster(clusterTypeDao findAll, serverName)

  /**
   * Because this runs before each handler, the error views from create and update still have the
   * list. The plain GET replaces it with the findAllWithException result.
   */
  @ModelAttribute("jndiinfos")
  def jndiinfos(@PathVariable("serverName") serverName : String) = jndiinfoTypeDao findAll serverName

  /**
   * The first block loads the list, records history and renders the layout. The second block adds
   * a "goto.fail" message and sends the user back to /servers.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName : String, model : Model, attributes : RedirectAttributes): String = {
    read {
      val jndiinfos = jndiinfoTypeDao findAllWithException serverName
      model.addAttribute("jndiinfos", jndiinfos)
      addHistory("history.servers.res-ref")
      "layout:servers/server/basic/resref"
    } {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    }
  }

  /**
   * Renders the same layout with the single entry from findWithException(true, ...). On failure it
   * returns to this server's list, not to /servers.
   */
  @RequestMapping(value = Array("/{refName}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("refName") refName : String, @PathVariable("serverName") serverName : String, model : Model, attributes : RedirectAttributes): String = {
    read {
      val jndiinfo = jndiinfoTypeDao findWithException(true, serverName, refName)
      model.addAttribute("jndiinfo", jndiinfo)
      addHistory("history.servers.res-ref")
      "layout:servers/server/basic/resref"
    } {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      redirect(serverName)
    }
  }

  /**
   * Fills the {serverName} placeholder, so "s1" gives "redirect:/servers/s1/resref".
   */
  private def redirect(serverName : String) = buildUri("redirect:/servers/{serverName}/resref", serverName)

  /**
   * Spring picks this mapping over the plain GET when a "create" query parameter is present. It
   * gives the form an empty JndiInfoType and sets createMode to true.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(@PathVariable("serverName") serverName : String, model : Model, attributes : RedirectAttributes): String = {
    create {
      model.addAttribute("jndiinfo", new JndiInfoType)
      model.addAttribute("createMode", true)
      "layout:servers/server/basic/resref"
    }{
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }
  }

  /**
   * A PUT on the collection creates an entry. The error branch puts the submitted object back into
   * the model and keeps createMode true, as the create form does.
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName : String, @ModelAttribute("jndiinfo") @Valid jndiinfo : JndiInfoType, result : BindingResult, model : Model, attributes : RedirectAttributes) = {
    doAction(result, new DefaultActionHandler {
      override def success() = {
        jndiinfoTypeDao create(jndiinfo, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      override def error() = {
        model.addAttribute("jndiinfo", jndiinfo)
        model.addAttribute("createMode", true)

        addError(getMessage("common.config.create.fail"))
        "layout:servers/server/basic/resref"
      }
    })
  }

  /**
   * A POST on an entry updates it through the DAO using the bound object and the server name. Its
   * error view does not set createMode.
   */
  @RequestMapping(value = Array("/{refName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName : String, @PathVariable("refName") name : String, @ModelAttribute("jndiinfo") @Valid jndiinfo : JndiInfoType,
             result : BindingResult, model : Model, attributes : RedirectAttributes) = {
    doAction(result, new DefaultActionHandler {
      override def success() = {
        jndiinfoTypeDao update(jndiinfo, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error() = {
        model.addAttribute("jndiinfo", jndiinfo)

        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/basic/resref"
      }
    })
  }

  /**
   * There is no BindingResult here: the handler gets the flash attributes instead. Both outcomes
   * redirect to the list with a message that names refName.
   */
  @RequestMapping(value = Array("/{refName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName : String, @PathVariable("refName") refName : String, attributes : RedirectAttributes) = {
    doAction(new DefaultActionHandler(attributes) {
      override def success() = {
        jndiinfoTypeDao delete(serverName, refName)
        addInfo(getMessage("common.config.delete.success", refName), attributes)
        redirect(serverName)
      }

      override def error() = {
        addError(getMessage("common.config.delete.fail", refName), attributes)
        redirect(serverName)
      }
    })
  }
}
