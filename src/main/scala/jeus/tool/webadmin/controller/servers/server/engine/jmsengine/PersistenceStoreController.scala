/*
 * Spring MVC controller for the single JMS persistence store setting of a server's JMS engine. GET
 * loads the store into the "model" attribute and shows its page; POST validates the form and saves
 * it; POST with the delete parameter resets it through dao.delete. The binder attaches a validator
 * and converts the "journal.property" form field into a list of PropertyType. The successful
 * update and every reset redirect back to this controller's own path, while a failed read goes to
 * the server list.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import java.util
import javax.validation.Valid

import jeus.tool.webadmin.controller.servers.server.engine.jmsengine.PersistenceStoreController._
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.{JmsPersistenceStoreTypeDao, JmsServerTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.jmsengine.JmsPersistenceStoreTypeValidator
import jeus.xml.binding.jeusDD.{JmsPersistenceStoreType, PropertyType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

object PersistenceStoreController{
  private final val EDIT           : String = "layout:servers/server/engine/jmsengine/persistencestore"
  private final val REDIRECT       : String = "redirect:/servers"
  private final val MODEL_ATTRIBUTE = "model"

  private final val HISTORY : String = "history.jms-engine.persistence-store"
}

@RequestMapping(value = Array("/servers/{serverName}/engine/jmsengine/persistencestore"))
@Controller
class PersistenceStoreController extends BaseController {

  @Autowired private var dao      : JmsPersistenceStoreTypeDao = _
  @Autowired private var parentdao: JmsServerTypeDao = _

  @InitBinder(value = Array(MODEL_ATTRIBUTE))
  def initBinder(binder: WebDataBinder) {
    binder.setValidator(new JmsPersistenceStoreTypeValidator)
    // The editor is registered only for the journal.property path, so other list fields are bound
    // by Spring's defaults.
    binder.registerCustomEditor(classOf[util.List[PropertyType]], "journal.property", new ListOfPropertyTypePropertyEditor)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName : String, model: Model,
           attributes: RedirectAttributes): String = {
    read({
      val persistencestore = dao.findWithException(create = true, serverName)
      model.addAttribute(MODEL_ATTRIBUTE, persistencestore)

      addHistory(HISTORY)
      EDIT
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      // Unlike redirect(), this target has no placeholder and leads to the general servers page.
      REDIRECT
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName : String,
             @ModelAttribute(MODEL_ATTRIBUTE) @Valid persistenceStore: JmsPersistenceStoreType, result: BindingResult,
             model: Model, attributes: RedirectAttributes): String = {
    doAction(result,
      new DefaultActionHandler {

        // Looked up while the handler is built, before success or error runs
        dao.findWithException(create = true, serverName)

        override def success(): String = {
          // If the parent configuration does not exist, create it
          if (parentdao.findWithException(create = false, serverName) == null) {
            dao.create(persistenceStore, serverName)
          } else {
            dao.update(persistenceStore, serverName)
          }

          addInfo(getMessage("common.config.update.success"), attributes)
          redirect(serverName)
        }

        override def error(): String = {
          addError(getMessage("common.config.update.fail"))
          EDIT
        }
      }
    )
  }

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes) = {
    // No form is bound here, so only the handler with the flash attributes is passed and there is
    // no BindingResult to check.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        dao.delete(serverName)
        addInfo(getMessage("common.config.reset.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        // The error is flashed through attributes because this path also redirects instead of
        // rendering a view.
        addError(getMessage("common.config.reset.fail"), attributes)
        redirect(serverName)
      }
    })
  }

  /**
   * The target equals this controller's own mapping, so after a save or reset the browser issues a
   * GET that runs read again.
   */
  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/jmsengine/persistencestore", serverName)
}
