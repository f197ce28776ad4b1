/*
 * Spring MVC controller for the library references of one lifecycle class in a cluster, addressed
 * under /clusters/{clusterName}/lifecycle/{className}/libraryref. GET requests open the edit form,
 * either for an existing entry or for a new blank entry. PUT creates an entry, POST updates one
 * and DELETE removes one, each going through LibraryRefTypeDao. The form object is always bound
 * under the name "model", which is the name the InitBinder hooks onto to attach the validator.
 * Successful writes, and any failure while opening a page, redirect back to the lifecycle page.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.clusters.cluster.LibraryRefTypeDao
import jeus.tool.webadmin.validator.LibraryRefTypeValidator
import jeus.xml.binding.jeusDD.LibraryRefType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("cluster.libraryRefEditController")
@RequestMapping(value = Array("/clusters/{clusterName}/lifecycle/{className}/libraryref"))
class LibraryRefEditController extends BaseController {
  @Autowired
  private var typeDao: LibraryRefTypeDao = _

  /**
   * Builds a fresh validator for every request that binds "model". It receives the create flag and
   * the current library refs from typeDao.findAll for this cluster and class. A missing createMode
   * parameter on this primitive Boolean resolves to false.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("clusterName") clusterName: String, @PathVariable("className") className: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    val validator = new LibraryRefTypeValidator(createMode, typeDao.findAll(clusterName, className))
    binder.setValidator(validator)
  }

  /**
   * A GET without a library name has no form to show, so it sends the user back to the lifecycle
   * page.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def error(@PathVariable("clusterName") clusterName: String, @PathVariable("className") className: String): String = {
    redirect(clusterName, className)
  }

  @RequestMapping(value = Array("/{libraryName}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("clusterName") clusterName: String, @PathVariable("className") className: String,
           @PathVariable("libraryName") libraryName: String): String = {
    // The first block loads the entry and shows the form, and the second block records an error
    // and redirects. Which block runs is decided by BaseController.read.
    read(
      // go page
      {
        // Passes true as the first argument, and the "WithException" lookup can raise an error for
        // a name that cannot be found.
        val libraryRefType: LibraryRefType = typeDao.findWithException(true, clusterName, className, libraryName)

        model.addAttribute("model", libraryRefType)

        addHistory("history.clusters.lifecycle.class.library-ref")

        goPage
      },

      // error
      {
        addError(getMessage("common.config.goto.fail", libraryName), attributes)
        redirect(clusterName, className)
      }
    )
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("clusterName") clusterName: String,
             @PathVariable("className") className: String): String = {
    // The form starts from an empty LibraryRefType, with createMode set so that the page and a
    // later submit are both handled as a create.
    create(
      // go page
      {
        model.addAttribute("model", new LibraryRefType())
        model.addAttribute("createMode", true)

        goPage
      },

      // error
      {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(clusterName, className)
      })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("clusterName") clusterName: String, @PathVariable("className") className: String,
             @ModelAttribute("model") @Valid libraryRef: LibraryRefType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result,

      // success
      new DefaultActionHandler() {
        override def success(): String = {
          typeDao.create(libraryRef, clusterName, className)

          addInfo(getMessage("common.config.create.success"), attributes)

          redirect(clusterName, className)
        }

        // error
        override def error(): String = {
          // Sets createMode again because the flag is not kept across requests. Without it, the
          // form shown again would lose create mode.
          model.addAttribute("createMode", true)

          addError(getMessage("common.config.create.fail"))

          goPage
        }
      })
  }

  @RequestMapping(value = Array("/{libraryName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("className") className: String, @PathVariable("clusterName") clusterName: String, @PathVariable("libraryName") libraryName: String,
             @ModelAttribute("model") @Valid libraryRef: LibraryRefType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result,

      // success
      new DefaultActionHandler() {
        override def success(): String = {
          // The DAO receives only the bound object plus the cluster and class names. The
          // libraryName path variable is not passed to it.
          typeDao.update(libraryRef, clusterName, className)

          addInfo(getMessage("common.config.update.success"), attributes)

          redirect(clusterName, className)
        }

        // error
        override def error(): String = {
          addError(getMessage("common.config.update.fail"))

          goPage
        }
      })
  }

  @RequestMapping(value = Array("/{libraryName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("clusterName") clusterName: String, @PathVariable("className") className: String, @PathVariable("libraryName") libraryName: String,
             attributes: RedirectAttributes): String = {
    // No BindingResult is involved here, and the handler is given the RedirectAttributes through
    // its constructor.
    doAction(
      // success
      new DefaultActionHandler(attributes) {
        override def success(): String = {
          typeDao.delete(clusterName, className, libraryName)

          addInfo(getMessage("common.config.delete.success", libraryName), attributes)

          redirect(clusterName, className)
        }

        // error
        override def error(): String = {
          // Unlike the create and update failures, a failed delete redirects instead of showing
          // the form again, because there is no form to show.
          addError(getMessage("common.config.delete.fail", libraryName))

          redirect(clusterName, className)
        }
      })
  }

  /**
   * buildUri receives the template together with clusterName and className, the values for its
   * {clusterName} and {className} placeholders.
   */
  private def redirect(clusterName: String, className: String) = buildUri("redirect:/clusters/{clusterName}/lifecycle/{className}", clusterName, className)

  private def goPage() = "layout:clusters/cluster/libraryrefEdit"
}
