/*
 * Spring MVC handlers that show, create, update and delete the library references of one lifecycle
 * class, which the className path segment picks. Each bound LibraryRefType goes through the
 * validator from initBinder. Read and create-form handlers pass two blocks to BaseController
 * helpers. PUT, POST and DELETE run through doAction with a handler whose success branch calls
 * LibraryRefTypeDao and redirects to the class page, and whose error branch renders the edit
 * layout again or redirects.
 */
package jeus.tool.webadmin.controller

import javax.validation.Valid

import jeus.tool.webadmin.dao.LibraryRefTypeDao
import jeus.tool.webadmin.validator.LibraryRefTypeValidator
import jeus.xml.binding.jeusDD.LibraryRefType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
 * LibraryRef Edit Controller
 */
@Controller("domain.libraryRefEditController")
@RequestMapping(value=Array("/domain/lifecycle/{className}/libraryref"))
class LibraryRefEditController extends BaseController {
  
  /**
   * Injected DAO that the binder and every handler use to read and change the library references
   * stored under a class.
   */
  @Autowired
  private var typeDao : LibraryRefTypeDao = _
  
  /**
   * Runs only for the "model" attribute, so the validator sees the createMode request flag and
   * every reference the class already has from typeDao.findAll.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder : WebDataBinder, @PathVariable("className") className : String, @RequestParam(value = "createMode", required = false) createMode : Boolean) {
    val validator = new LibraryRefTypeValidator(createMode, typeDao.findAll(className))
    binder.setValidator(validator);
  }
  
  /**
   * A GET with no library name has nothing to show and sends the browser back to the class page.
   */
  @RequestMapping(method=Array(RequestMethod.GET))
  def error(@PathVariable("className") className : String) = redirect(className)
  
  @RequestMapping(value=Array("/{libraryName}"), method=Array(RequestMethod.GET))
  def read(model : Model, attributes : RedirectAttributes, @PathVariable("className") className : String, @PathVariable("libraryName") libraryName : String) : String = {
    read({
      // The first block loads the named reference into "model" and records a history entry, and
      // the second block reports the goto failure with the library name and returns to the class
      // page.
      val libraryRefType = typeDao.findWithException(true, className, libraryName)
      model.addAttribute("model", libraryRefType)
      
      addHistory("history.domain.lifecycle.class.library-ref")
      goPage
    },
    {
      addError(getMessage("common.config.goto.fail", libraryName), attributes)
      redirect(className)
    })
  }
  
  @RequestMapping(method=Array(RequestMethod.GET), params=Array("create"))
  def create(model : Model, attributes : RedirectAttributes, @PathVariable("className") className : String) : String = {
    create({
      model.addAttribute("model", new LibraryRefType)
      // createMode marks the empty form as a new entry for the page.
      model.addAttribute("createMode", true)
      
      goPage
    },
    {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(className)
    })
  }
  
  @RequestMapping(method=Array(RequestMethod.PUT))
  def create(model : Model, @PathVariable("className") className: String, @ModelAttribute("model") @Valid libraryRef : LibraryRefType, result : BindingResult, attributes : RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      def success = {
        typeDao.create(libraryRef, className)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(className)
      }
      
      override def error : String = {
        // On a validation or create failure the form is rendered again, so createMode is set again
        // to keep the page in create mode; update's error branch does not set it.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        
        goPage
      }
    })
  }
  
  @RequestMapping(value=Array("/{libraryName}"), method=Array(RequestMethod.POST))
  def update(@PathVariable("className") className: String, @PathVariable("libraryName") libraryName: String, @ModelAttribute("model") @Valid libraryRef : LibraryRefType, result : BindingResult, attributes : RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      def success = {
        typeDao.update(libraryRef, className)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(className)
      }
      
      override def error : String = {
        addError(getMessage("common.config.update.fail"))
        
        goPage
      }
    })
  }
  
  /**
   * Delete binds no model, so doAction gets no BindingResult and the handler is built with the
   * redirect attributes.
   */
  @RequestMapping(value=Array("/{libraryName}"), method=Array(RequestMethod.DELETE))
  def delete(@PathVariable("className") className : String, @PathVariable("libraryName") libraryName: String, attributes : RedirectAttributes) = {
    doAction(new DefaultActionHandler(attributes) {
      def success = {
        typeDao.delete(className, libraryName)        
        addInfo(getMessage("common.config.delete.success", libraryName), attributes)
        redirect(className)
      }
      
      override def error = {
        addError(getMessage("common.config.delete.fail", libraryName))
        redirect(className)
      }
    })
  }
  
  /**
   * Builds the redirect back to the lifecycle class page by passing the {className} template and
   * the class name to buildUri.
   */
  private def redirect(className : String) : String = buildUri("redirect:/domain/lifecycle/{className}", className)
  
  private def goPage() : String = "layout:libraryrefEdit"
}
