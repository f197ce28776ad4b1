/*
 * Spring MVC controller for the resource-reference (JNDI info) entries of one cluster, with every
 * handler mapped under /clusters/{clusterName}/resref. It lists entries, shows one, serves a blank
 * creation form, and creates, updates or deletes entries through JndiInfoTypeDao. Before a
 * submitted "jndiinfo" is bound, initBinder installs a validator built from the createMode flag
 * and the cluster's current entries. The PUT and POST handlers then give the BindingResult and a
 * success/error handler pair to doAction. Successful writes redirect to the list page, and
 * validation failures re-render the same layout.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.clusters.cluster.JndiInfoTypeDao
import jeus.tool.webadmin.validator.clusters.cluster.JndiInfoTypeValidator
import jeus.xml.binding.jeusDD.JndiInfoType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("clusters.cluster.Resref")
@RequestMapping(Array("/clusters/{clusterName}/resref"))
class ResrefController extends BaseController {
  @Autowired
  private var jndiinfoTypeDao:JndiInfoTypeDao = _

  // The validator checks the submitted entry against the cluster's existing ones
  @InitBinder(Array[String]("jndiinfo"))
  def initBinder(binder:WebDataBinder, @PathVariable("clusterName") clusterName:String, @RequestParam(value = "createMode", required = false) createMode:Boolean) {
    // The validator gets a fresh findAll snapshot on every bind. createMode comes from the request
    // parameter, not the model, so the creation form has to submit it back.
    binder.setValidator(new JndiInfoTypeValidator(createMode, jndiinfoTypeDao.findAll(clusterName)))
  }

  /**
   * Spring runs this before each handler in the controller, so every view, including the error
   * re-renders, has the entry list without adding it itself.
   */
  @ModelAttribute("jndiinfos")
  def getJndiinfos(@PathVariable("clusterName") clusterName:String):List[JndiInfoType] = jndiinfoTypeDao.findAll(clusterName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read1(@PathVariable("clusterName") clusterName:String, model:Model, attributes:RedirectAttributes):String = {
    // The first block builds the normal page. The second block builds the fallback, which sends
    // the user back to the cluster list with an error naming the cluster.
    read({
      val jndiinfos = jndiinfoTypeDao.findAllWithException(clusterName)
      // This replaces the list put in by getJndiinfos with the one from the exception-raising
      // lookup.
      model.addAttribute("jndiinfos", jndiinfos)

      addHistory("history.clusters.res-ref")
      "layout:clusters/cluster/resref"
    }, {
      addError(getMessage("common.config.goto.fail", clusterName), attributes)
      "redirect:/clusters"
    })
  }

  @RequestMapping(value = Array("/{refName}"), method = Array(RequestMethod.GET))
  def read2(@PathVariable("refName") refName:String, @PathVariable("clusterName") clusterName:String, model:Model, attributes:RedirectAttributes):String = {
    read({
      val jndiinfo = jndiinfoTypeDao.findWithException(create = true, clusterName, refName)
      model.addAttribute("jndiinfo", jndiinfo)

      addHistory("history.clusters.resref")
      "layout:clusters/cluster/resref"
    }, {
      addError(getMessage("common.config.goto.fail", refName), attributes)
      // When a single entry can't be loaded, the user stays in this cluster and goes back to its
      // reference list rather than to all clusters.
      redirect(clusterName)
    })
  }

  /**
   * Fills the cluster name into the list-page URI template, so each successful write lands back on
   * that list.
   */
  private def redirect(clusterName:String) = buildUri("redirect:/clusters/{clusterName}/resref", clusterName)

  /**
   * The "create" parameter separates this from read1 on the same path, so GET
   * /clusters/c1/resref?create comes here.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(@PathVariable("clusterName") clusterName:String, model:Model, attributes:RedirectAttributes):String = {
    create({
      model.addAttribute("jndiinfo", new JndiInfoType())
      // Marks the rendered form as a creation form, which is the mode initBinder later reads from
      // the submitted createMode parameter.
      model.addAttribute("createMode", true)

      "layout:clusters/cluster/resref"
    }, {
      addError(getMessage("common.config.goto.fail", clusterName), attributes)
      "redirect:/clusters"
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("clusterName") clusterName:String, @ModelAttribute(value = "jndiinfo") @Valid jndiinfo:JndiInfoType, result:BindingResult, model:Model, attributes:RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      def success = {
        jndiinfoTypeDao.create(jndiinfo, clusterName)

        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(clusterName)
      }

      def error = {
        model.addAttribute("jndiinfo", jndiinfo)
        // The flag is set again so the re-rendered form stays in creation mode.
        model.addAttribute("createMode", true)

        addError(getMessage("common.config.create.fail"))
        "layout:clusters/cluster/resref"
      }
    })
  }

  /**
   * POST on an entry path updates it. The DAO receives only the bound object and the cluster name.
   */
  @RequestMapping(value = Array("/{refName}"), method = Array(RequestMethod.POST))
  def post(@PathVariable("clusterName") clusterName:String, @PathVariable("refName") name:String,
           @ModelAttribute(value = "jndiinfo") @Valid jndiinfo:JndiInfoType, result:BindingResult,
           model:Model, attributes:RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      def success = {
        jndiinfoTypeDao.update(jndiinfo, clusterName)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(clusterName)
      }

      def error = {
        model.addAttribute("jndiinfo", jndiinfo)
        attributes.addAttribute("clusterName", clusterName)

        addError(getMessage("common.config.post.fail"))
        "layout:clusters/cluster/resref"
      }
    })
  }

  @RequestMapping(value = Array("/{refName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("clusterName") clusterName:String, @PathVariable("refName") refName:String, attributes:RedirectAttributes) = {
    // DELETE binds no form, so the handler is given the redirect attributes directly, and both
    // outcomes redirect to the list with a message naming refName.
    doAction(new DefaultActionHandler(attributes) {
      def success = {
        jndiinfoTypeDao.delete(clusterName, refName)

        addInfo(getMessage("common.config.delete.success", refName), attributes)
        redirect(clusterName)
      }

      def error = {
        addError(getMessage("common.config.delete.fail", refName), attributes)
        redirect(clusterName)
      }
    })
  }
}
