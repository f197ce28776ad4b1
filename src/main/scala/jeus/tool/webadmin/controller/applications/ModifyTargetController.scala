/*
 * Handles POST requests that add or remove deployment targets of an application. Each handler
 * binds and validates the submitted form as a TargetVO and passes the binding result to the
 * inherited doAction with a CommandActionHandler. That handler turns the target into properties,
 * runs a console command and ends with a redirect to the application list.
 */
package jeus.tool.webadmin.controller.applications

import javax.validation.Valid

import jeus.tool.console.model._
import jeus.tool.webadmin.controller.CommandActionHandler

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.{ModelAttribute, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/applications/{applicationID}"))
class ModifyTargetController extends AbstractApplicationController {

  /**
   * Both endpoints share one flow and differ only in the console command name, so a change to one
   * usually belongs in both.
   */
  @RequestMapping(value = Array("/addtarget"), method = Array(RequestMethod.POST))
  def addTarget(@ModelAttribute("model") @Valid target: TargetVO, errors: BindingResult, model: Model, attributes: RedirectAttributes): String = doAction(errors, new CommandActionHandler(attributes) {
    override def command(): Result = {
      val properties = toProperties(target)
      doCommand("add-application-target", properties)
    }

    override def navigation(): String = "redirect:/applications"

    // The returned message goes to addInfo with the redirect attributes, the tabular data is
    // ignored, and the view matches navigation's redirect.
    override def success(message: String, data: List[TabularData]): String = {
      addInfo(message, attributes)
      "redirect:/applications"
    }
  })

  @RequestMapping(value = Array("/removetarget"), method = Array(RequestMethod.POST))
  def removeTarget(@ModelAttribute("model") @Valid target: TargetVO, errors: BindingResult, model: Model, attributes: RedirectAttributes): String = doAction(errors, new CommandActionHandler(attributes) {
    override def command(): Result = {
      val properties = toProperties(target)
      doCommand("remove-application-target", properties)
    }

    override def navigation(): String = "redirect:/applications"

    // The returned message goes to addInfo with the redirect attributes, and the tabular data is
    // ignored.
    override def success(message: String, data: List[TabularData]): String = {
      addInfo(message, attributes)
      "redirect:/applications"
    }
  })
}
