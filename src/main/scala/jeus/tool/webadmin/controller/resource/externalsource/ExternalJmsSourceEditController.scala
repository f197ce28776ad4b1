/*
 * Serves the add, edit and delete screens for one JMS source under
 * /resource/externalsource/jmssource, with all storage going through JmsSourceTypeDao. GET by
 * export name loads an existing entry, and GET with a create parameter starts an empty one; both
 * use the same edit layout. PUT creates, POST updates and DELETE removes an entry. A validator is
 * rebuilt in initBinder on each request from createMode and the current source list before the
 * form's "model" object is bound. Successful actions redirect to the external source list, while a
 * create or update that fails re-renders the edit layout.
 */
package jeus.tool.webadmin.controller.resource.externalsource

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.externalsource.JmsSourceTypeDao
import jeus.tool.webadmin.validator.resource.externalsource.JmsSourceTypeValidator
import jeus.tool.webadmin.converter.ListOfTypePropertyTypePropertyEditor
import jeus.xml.binding.jeusDD.JmsSourceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

@Controller
@RequestMapping(value = Array("/resource/externalsource/jmssource"))
class ExternalJmsSourceEditController extends BaseController {
  /**
   * Name of the list-typed field on the form object that gets the custom property editor.
   */
  private val PROPERTY: String = "property"

  @Autowired
  private var typeDao: JmsSourceTypeDao = _

  /**
   * Applies only to the "model" attribute, so each PUT or POST binding is checked by a fresh
   * validator that sees the current createMode flag.
   */
  @InitBinder(value = Array("model")) def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The validator receives every stored source, so each bind calls findAll once.
    val validator: JmsSourceTypeValidator = new JmsSourceTypeValidator(createMode, typeDao.findAll())
    binder.setValidator(validator)
    // Without this editor the "property" field would not convert from the submitted form text to a
    // java.util.List.
    binder.registerCustomEditor(classOf[java.util.List[_]], PROPERTY, new ListOfTypePropertyTypePropertyEditor)
  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.GET))
  def read(model: Model, @PathVariable(value = "exportName") exportName: String, attributes: RedirectAttributes): String = {
    // Two blocks go to BaseController: the first fills the model and picks the page, and the
    // second records a goto failure and returns to the list.
    read({
      val jmsSource: JmsSourceType = typeDao.findWithException(true, exportName)
      model.addAttribute("model", jmsSource)
      addHistory("history.resource.external-source.jms-source")

      goPage
    },
      {
        addError(getMessage("common.config.goto.fail", exportName), attributes)

        redirect
      })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes): String = {
    create({
      model.addAttribute("model", new JmsSourceType)
      // Sets create mode so the page, and the PUT that follows, treat the form as a new entry.
      model.addAttribute("createMode", true)

      goPage
    },
      {
        addError(getMessage("common.config.lock.release"), attributes)

        redirect
      })
  }

  /**
   * A bare GET with no export name and no create parameter just returns to the list.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def error(): String = redirect

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @ModelAttribute("model") @Valid jmsSource: JmsSourceType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        typeDao.create(jmsSource)
        addInfo(getMessage("common.config.create.success"), attributes)

        redirect
      }

      def error(): String = {
        // Sets createMode again because the re-rendered form would otherwise fall back to edit
        // mode.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))

        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "exportName") exportName: String, @ModelAttribute("model") @Valid jmsSource: JmsSourceType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        typeDao.update(jmsSource)
        addInfo(getMessage("common.config.update.success"), attributes)

        redirect
      }

      def error(): String = {
        addError(getMessage("common.config.update.fail"))

        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "exportName") exportName: String, attributes: RedirectAttributes): String = {
    // A delete carries no form, so the handler gets the redirect attributes rather than a
    // BindingResult.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        typeDao.delete(exportName)
        addInfo(getMessage("common.config.delete.success", exportName), attributes)

        redirect
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", exportName))

        redirect
      }
    })
  }

  /**
   * Spring view name that sends the browser back to the external source overview.
   */
  private def redirect(): String = "redirect:/resource/externalsource"

  /**
   * Tiles-style layout view for the shared create and edit form.
   */
  private def goPage(): String = "layout:resource/externalsource/jmssourceEdit"
}
