/*
 * Serves the editing of one lifecycle class's library references under a server: showing an entry,
 * showing a blank create form, and creating (PUT), updating (POST) and deleting (DELETE) entries
 * through LibraryRefTypeDao. The PUT and POST bodies are bound to the "model" attribute, and
 * initBinder gives that binding a LibraryRefTypeValidator. BaseController's read, create and
 * doAction wrap each action and are given a page-building block or handler plus what to return
 * otherwise. Finished actions redirect to the class's lifecycle page, while failed form
 * submissions show the edit page again.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.resource.LibraryRefTypeDao
import jeus.tool.webadmin.validator.LibraryRefTypeValidator
import jeus.xml.binding.jeusDD.LibraryRefType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/resource/lifecycle/{className}/libraryref"))
class LibraryRefEditController extends BaseController {
  @Autowired private var typeDao: LibraryRefTypeDao = null

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator: LibraryRefTypeValidator = new LibraryRefTypeValidator(createMode, typeDao.findAll(serverName, className))
    binder.setValidator(validator)
  }

  /**
   * A plain GET without a library name or the create parameter has no page of its own, so it only
   * redirects.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def error(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String): String = redirect(serverName, className)

  @RequestMapping(value = Array("/{libraryName}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @PathVariable("libraryName") libraryName: String): String = {
    // This local def hides the private redirect, so this.redirect is needed to reach the
    // class-level one.
    def redirect: String = {
      addError(getMessage("common.config.goto.fail", libraryName), attributes)
      this.redirect(serverName, className)
    }

    read({
      // The lookup may throw, so the model is filled only after the entry is found.
      val libraryRefType: LibraryRefType = typeDao.findWithException(true, serverName, className, libraryName)
      model.addAttribute("model", libraryRefType)
      addHistory("history.servers.lifecycle.class.library-ref")
      goPage
    }, redirect)
  }

  @RequestMapping(params = Array("create"), method = Array(RequestMethod.GET))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String): String = {
    def redirect: String = {
      addError(getMessage("common.config.lock.release"), attributes)
      this.redirect(serverName, className)
    }

    create({
      model.addAttribute("model", new LibraryRefType)
      // createMode makes the edit page treat the form as new.
      model.addAttribute("createMode", true)
      goPage
    }, redirect)
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @ModelAttribute("model") @Valid libraryRef: LibraryRefType, result: BindingResult, attributes: RedirectAttributes): String =
    // The result carries binding and validator errors, and doAction receives it so it can choose
    // between success and error.
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        typeDao.create(libraryRef, serverName, className)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName, className)
      }

      def error(): String = {
        // createMode is put back so the page shown again stays in create mode.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage
      }
    })

  @RequestMapping(value = Array("/{libraryName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("className") className: String, @PathVariable("serverName") serverName: String, @PathVariable("libraryName") libraryName: String, @ModelAttribute("model") @Valid libraryRef: LibraryRefType, result: BindingResult, attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        // libraryRef comes from the bound form, so libraryName in the path is not passed to the
        // DAO here.
        typeDao.update(libraryRef, serverName, className)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName, className)
      }

      def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goPage
      }
    })

  @RequestMapping(value = Array("/{libraryName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @PathVariable("libraryName") libraryName: String, attributes: RedirectAttributes): String =
    // Delete has no bound form, so the handler is built with the redirect attributes and no
    // BindingResult.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        typeDao.delete(serverName, className, libraryName)
        addInfo(getMessage("common.config.delete.success", libraryName), attributes)
        redirect(serverName, className)
      }

      // Unlike create and update, a failure here redirects instead of showing the edit page.
      def error(): String = {
        addError(getMessage("common.config.delete.fail", libraryName))
        redirect(serverName, className)
      }
    })

  /**
   * buildUri gets the template and the server and class names in the order of the placeholders.
   */
  private def redirect(serverName: String, className: String): String = buildUri("redirect:/servers/{serverName}/resource/lifecycle/{className}", serverName, className)

  /**
   * create and update return this view on failure, so the bound model and its errors stay on the
   * page.
   */
  private def goPage(): String = "layout:servers/server/resource/libraryrefEdit"
}
