/*
 * Serves the message bridge page under /resource/messagebridge. GET renders the bridge settings
 * together with the lists of bridge connections and bridge entries. POST saves edited settings,
 * and DELETE on /bridgeconnection/{name} or /bridgeentry/{name} removes one item by name. Spring
 * calls getModel before each handler here, so a POST binds the form fields onto the object the DAO
 * returns. The POST error branch renders the page view directly instead of redirecting, which
 * keeps the BindingResult in the model for that render.
 */
package jeus.tool.webadmin.controller.resource.messagebridge

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.MessageBridgeTypeDao
import jeus.tool.webadmin.dao.resource.messagebridge.{BridgeConnectionTypeDao, BridgeEntryTypeDao}
import jeus.xml.binding.jeusDD.MessageBridgeType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

@Controller
@RequestMapping(Array("/resource/messagebridge"))
class MessagebridgeController extends BaseController{

  /**
   * These fields are injected by Spring after construction, and the `= _` default leaves each one
   * null until then, so they can only be used inside request handlers.
   */
  @Autowired
  private var bridgeconnectionTypeDao:BridgeConnectionTypeDao = _
  @Autowired
  private var bridgeentryTypeDao:BridgeEntryTypeDao = _

  @Autowired
  private var messagebridgeTypeDao:MessageBridgeTypeDao = _

  @Autowired
  private var current:Current = _

  /**
   * This runs before every handler in this controller and stores its result under "model". For the
   * POST, Spring binds the submitted fields onto this found object and validates it, instead of
   * constructing an empty MessageBridgeType.
   */
  @ModelAttribute("model")
  def getModel() :MessageBridgeType = {
    messagebridgeTypeDao.find(create = true)

  }
  @RequestMapping(method = Array(RequestMethod.GET))
  def read( model:Model, attributes:RedirectAttributes) : String = {
    current.clearOnlyDatas
    current.setIs("read",true)

    val messagebridge = messagebridgeTypeDao.find(create = true)

    // Connections and entries are loaded separately and added under their own keys. The bridge
    // settings themselves reach the view through the "model" attribute from getModel, not through
    // this method.
    val bridgeconnection = bridgeconnectionTypeDao.findAll
    val bridgeentry = bridgeentryTypeDao.findAll

    model.addAttribute("bridgeconnection", bridgeconnection)
    model.addAttribute("bridgeentry", bridgeentry)

    addHistory("history.resources.messagebridge")

    "layout:resource/messagebridge/messagebridge"
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@ModelAttribute("model")@Valid messagebridge:MessageBridgeType,
             result:BindingResult, attributes:RedirectAttributes): String = {
    // The success branch writes the bound object back through the DAO and redirects to the GET
    // page. The error branch returns the page view without a redirect.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        messagebridgeTypeDao.update(messagebridge)
        addInfo(getMessage("common.config.update.success"), attributes)
        "redirect:/resource/messagebridge"
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        "layout:resource/messagebridge/messagebridge"
      }
    })
  }

  /**
   * Deletes the bridge connection named in the path segment. Both branches redirect back to the
   * page, so success and failure differ only in the message added.
   */
  @RequestMapping(value = Array("/bridgeconnection/{name}"), method = Array(RequestMethod.DELETE))
  def deleteBridge(@PathVariable("name") name: String, attributes: RedirectAttributes) = {
    doAction (new DefaultActionHandler(attributes) {
      override def success(): String = {
        bridgeconnectionTypeDao.delete(name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        "redirect:/resource/messagebridge"
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", name))
        "redirect:/resource/messagebridge"
      }
    })
  }
  /**
   * Follows the same flow as deleteBridge, but goes through the bridge entry DAO and takes the
   * name from the segment after /bridgeentry/.
   */
  @RequestMapping(value = Array("/bridgeentry/{name}"), method = Array(RequestMethod.DELETE))
  def deleteBridgeEntry(@PathVariable("name") name: String, attributes: RedirectAttributes) = {
    doAction (new DefaultActionHandler(attributes) {
      override def success(): String = {
        bridgeentryTypeDao.delete(name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        "redirect:/resource/messagebridge"
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", name), attributes)
        "redirect:/resource/messagebridge"
      }
    })
  }
}
