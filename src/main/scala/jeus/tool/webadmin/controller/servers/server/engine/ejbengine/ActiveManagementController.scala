/*
 * Serves the active management settings of one server's EJB engine at a single fixed URL. GET
 * loads the stored settings into the model. POST validates the submitted form and then creates or
 * updates the settings, depending on whether the parent EJB engine lookup returns null. POST with
 * a "delete" parameter resets them. Each outcome ends in a flash message and a redirect, or in the
 * same view again on a failed update.
 */
package jeus.tool.webadmin.controller.servers.server.engine.ejbengine

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.dao.servers.server.engine.ejbengine.{ActiveManagementTypeDao, EjbEngineTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.ejbengine.ActiveManagementTypeValidator
import jeus.xml.binding.jeusDD.{ActiveManagementType, PropertyType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/ejbengine/activemanagement"))
class ActiveManagementController extends BaseController {
  
  @Autowired
  private var dao: ActiveManagementTypeDao = _
  
  @Autowired
  private var parentdao: EjbEngineTypeDao = _
  
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    // The same validator is used whatever the createMode or serverName values. The custom editor
    // turns the text of the "emailNotify.property" field into a java.util.List of PropertyType.
    binder.setValidator(new ActiveManagementTypeValidator)
    binder.registerCustomEditor(classOf[java.util.List[PropertyType]], "emailNotify.property", new ListOfPropertyTypePropertyEditor)
  }
  
  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String =
    read {
      val activeManagement = dao.findWithException(create = true, serverName)
      // There is no @ModelAttribute method in this class, so the loaded settings are put into the
      // model here.
      model.addAttribute("model", activeManagement)
      
      addHistory("history.servers.ejbengine.active-management")
      "layout:servers/server/engine/ejbengine/activemanagement"
    } {
      // On failure the user goes to the server list instead of this page, which could not be
      // loaded.
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    }
  
  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid activeManagement: ActiveManagementType, result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result, new DefaultActionHandler() {
      // This runs in the constructor of the anonymous handler, before doAction calls success or
      // error, so an exception here stops both branches.
      dao.findWithException(create = true, serverName)
      
      override def success(): String = {
        // The parent lookup uses create = false, so a null result leads to create; otherwise the
        // existing settings are updated.
        if (parentdao.findWithException(create = false, serverName) == null) {
          dao.create(activeManagement, serverName)
        } else {
          dao.update(activeManagement, serverName)
        }
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }
      
      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/ejbengine/activemanagement"
      }
    })
  
  /**
   * The "delete" parameter sends this POST here instead of to update; nothing is bound or
   * validated for it.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes) =
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        dao.delete(serverName)
        addInfo(getMessage("common.config.reset.success"), attributes)
        redirect(serverName)
      }
      
      override def error(): String = {
        addError(getMessage("common.config.reset.fail"))
        redirect(serverName)
      }
    })
  
  /**
   * buildUri fills the {serverName} placeholder with the given server name.
   */
  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/ejbengine/activemanagement", serverName);
}
