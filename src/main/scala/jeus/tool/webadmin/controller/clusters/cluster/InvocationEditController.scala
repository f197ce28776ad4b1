/*
 * Serves the admin pages for creating, viewing, updating and deleting one invocation entry under a
 * lifecycle class of a cluster, addressed by cluster name, class name and invocation id. Reads go
 * through the injected InvocationTypeDao into the "model" attribute, and form submissions bind
 * back into an InvocationType that the binder validates before doAction runs the success or error
 * handler. Every successful change, and each handled failure that does not redisplay the form,
 * redirects to the class's lifecycle page.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.clusters.cluster.InvocationTypeDao
import jeus.tool.webadmin.validator.InvocationTypeValidator
import jeus.xml.binding.jeusDD.InvocationType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

@Controller("cluster.invocationEditController")
@RequestMapping(Array("/clusters/{clusterName}/lifecycle/{className}/invocation"))
class InvocationEditController extends BaseController {

  @Autowired
  private var invocationTypeDao : InvocationTypeDao = _

  /**
   * Applies only to the "model" attribute, so the validator and list editors are set up for every
   * bound InvocationType, with cluster, class and the optional createMode flag taken from the
   * current request.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder : WebDataBinder, @PathVariable("clusterName") clusterName : String,
                 @PathVariable("className") className : String,
                 @RequestParam(value = "createMode", required = false) createMode : Boolean) = {
    // The validator gets createMode plus a closure that looks an id up through the DAO within this
    // cluster and class, so it can check ids against what is already stored.
    binder.setValidator(new InvocationTypeValidator(createMode, (id : String) => {
      invocationTypeDao.find(clusterName, className, id)
    }))
    // Both editors convert the submitted text into java.util.List[String] for these two nested
    // paths, which would otherwise not bind into a list.
    binder.registerCustomEditor(classOf[java.util.List[String]], "invocationMethod.methodParams.methodParam", new ListOfStringPropertyEditor())
	binder.registerCustomEditor(classOf[java.util.List[String]], "invocationArgument", new ListOfStringPropertyEditor())
  }

  /**********************************************************************************
    * request mapping method
    **********************************************************************************/
  @RequestMapping(method = Array(RequestMethod.GET))
  def error(@PathVariable("clusterName") clusterName : String, @PathVariable("className") className : String) = {
    // A GET without an id has no single entry to show, so it goes back to the class's lifecycle
    // page.
    redirect(clusterName, className)
  }

  @RequestMapping(value = Array("/{id}"), method = Array(RequestMethod.GET))
  def read(model : Model, attributes : RedirectAttributes,
           @PathVariable("clusterName") clusterName : String, @PathVariable("className") className : String, @PathVariable("id") id : String) : String = {
    // The first block loads the entry and renders the edit page; the second adds a goto-fail
    // message naming the id and redirects back.
    read({
      val invocation = invocationTypeDao.findWithException(true, clusterName, className, id)

      model.addAttribute("model", invocation)

      addHistory("history.clusters.lifecycle.class.invocation")

      "layout:clusters/cluster/invocationEdit"
    }, {
      addError(getMessage("common.config.goto.fail", id), attributes)

      redirect(clusterName, className)
    })
  }

  // The "create" parameter makes Spring pick this handler over the plain GET mapping that only
  // redirects.
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model : Model, attributes : RedirectAttributes,
             @PathVariable("clusterName") clusterName : String, @PathVariable("className") className : String) : String = {
    create({
      model.addAttribute("model", new InvocationType())
      // Marks the page as being in create mode for a new, empty InvocationType.
      model.addAttribute("createMode", true)

      goPage()
    }, {
      addError(getMessage("common.config.lock.release"), attributes)

      redirect(clusterName, className)
    })
  }

  // PUT saves a new entry; @Valid runs the validator from initBinder and its errors land in
  // result, which doAction receives.
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model : Model, @PathVariable("clusterName") clusterName : String, @PathVariable("className") className : String,
             @ModelAttribute("model") @Valid invocation : InvocationType, result : BindingResult, attributes : RedirectAttributes) : String = {
    doAction(result, new DefaultActionHandler {
      override def success() : String = {
        invocationTypeDao.create(invocation, clusterName, className)

        addInfo(getMessage("common.config.create.success"), attributes)

        redirect(clusterName, className)
      }

      override def error() : String = {
        // Put back so the redisplayed form stays in create mode after a failed save.
        model.addAttribute("createMode", true)

        addError(getMessage("common.config.create.fail"))

        goPage()
      }
    })
  }

  // POST to an id updates the stored entry found by the path id with the submitted values.
  @RequestMapping(value = Array("/{id}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("className") className : String, @PathVariable("clusterName") clusterName : String, @PathVariable("id") id : String,
             @ModelAttribute("model") @Valid invocation : InvocationType, result : BindingResult, attributes : RedirectAttributes) : String = {
    doAction(result, new DefaultActionHandler {
      override def success() : String = {
        invocationTypeDao.update(invocation, clusterName, className, id)

        addInfo(getMessage("common.config.update.success"), attributes)

        redirect(clusterName, className)
      }

      override def error() : String = {
        addError(getMessage("common.config.update.fail"))

        goPage()
      }
    })
  }

  // methodName is only used to name the entry in the success and failure messages; deletion itself
  // goes by id.
  @RequestMapping(value = Array("/{id}/{methodName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("clusterName") clusterName : String, @PathVariable("className") className : String,
             @PathVariable("id") id : String, @PathVariable("methodName") methodName : String, attributes : RedirectAttributes) : String = {
    // No BindingResult here, since nothing is bound; the handler is built with the redirect
    // attributes instead.
    doAction(new DefaultActionHandler(attributes) {
      override def success() : String = {
        invocationTypeDao.delete(clusterName, className, id)

        addInfo(getMessage("common.config.delete.success", methodName), attributes)

        redirect(clusterName, className)
      }

      override def error() : String = {
        addError(getMessage("common.config.delete.fail", methodName))

        // Unlike create and update, a failed delete redirects rather than redisplaying the edit
        // form.
        redirect(clusterName, className)
      }
    })
  }

  /**********************************************************************************
    * private method
    **********************************************************************************/
  private def redirect(clusterName : String, className : String) : String = {
    // The two names fill the placeholders in the order they appear, e.g. "c1" and "Foo" give the
    // lifecycle page of class Foo in cluster c1.
    buildUri("redirect:/clusters/{clusterName}/lifecycle/{className}", clusterName, className)
  }

  private def goPage() : String = {
    "layout:clusters/cluster/invocationEdit"
  }
}
