/*
 * Spring MVC controllers for the WebtoB web connections of one server's web engine.
 * WebtobConnectorController plugs a WebtobConnectorType factory, a validator, a view name and a
 * list editor for compression mime types into the shared CommonWebConnectionController flow.
 * WebConncetionsDuplicateController takes PUT requests that bind a Duplicate form. It clones a
 * named target connector with either a network address or a domain-socket address, stores the
 * clone through WebConnectionsTypeDao and redirects to the connections list. Whether the request
 * carries ipAddress or ipcbaseport decides which duplicate handler runs.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.controller.BaseController
import jeus.xml.binding.jeusDD._

import scala.collection.JavaConversions._
import java.util

import jeus.tool.webadmin.validator.servers.server.engine.webengine.{CommonWebConnectionTypeValidator, WebtobDuplicateValidator, WebtobConnectorTypeValidator}
import org.springframework.stereotype.Controller
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation._
import javax.validation.Valid
import org.springframework.web.bind.WebDataBinder
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import org.springframework.ui.Model
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.beans.factory.annotation.Autowired
import jeus.tool.webadmin.dao.servers.server.engine.webengine.WebConnectionsTypeDao
import scala.beans.BeanProperty
import org.springframework.util.StringUtils
import jeus.tool.webadmin.controller.DefaultActionHandler

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/webconnections/webtob"))
class WebtobConnectorController extends CommonWebConnectionController {

  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    super.initBinder(binder, serverName, createMode)
    // The editor is registered after the base class's setup, and only for the compression.mimeType
    // path with target type java List of String, so other fields keep their default binding.
    binder.registerCustomEditor(classOf[util.List[String]], "compression.mimeType", new ListOfStringPropertyEditor())
  }

  override def getHistory(): String = "history.web-engine.web-connections.webtob"

  override def createConnectionType(): CommonWebListenerType = new WebtobConnectorType

  override def getViewName(): String = "layout:servers/server/engine/webengine/webconnections/webtob"

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  override def read(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String = {
    // Two blocks go to the inherited read: the first puts the found connection into the model as
    // "model" and returns the edit view, and the second adds the goto-fail message and redirects
    // to the server's connection list.
    read({
      val webconnection = this.dao.findWithException(true, serverName, name)

      model.addAttribute("model", webconnection)
      addHistory(getHistory)
      getViewName
    }, {
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect(serverName)
    })
  }

  /**
   * The base controller uses this factory to get a WebtoB-specific validator built from the create
   * flag and the candidate connections.
   */
  override def createValidator(createMode: Boolean, candidates: List[CommonWebListenerType]): CommonWebConnectionTypeValidator[_] =
    new WebtobConnectorTypeValidator(createMode, candidates)
}

/**
 * All fields are Strings with bean setters so Spring can bind request parameters onto them. The
 * numeric ones, port and ipcbaseport, are only turned into Int with toInt when the clone is built.
 */
case class Duplicate(@BeanProperty var name: String, @BeanProperty var registrationId: String, @BeanProperty var port: String, @BeanProperty var ipAddress: String, @BeanProperty var ipcbaseport: String, @BeanProperty var home: String) {
  /**
   * The no-argument constructor lets Spring create an empty model attribute before binding.
   */
  def this() = this(null, null, null, null, null, null) // scalastyle:ignore null
}

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/webconnections/webtob/{targetName}"))
class WebConncetionsDuplicateController extends BaseController {
  @Autowired private var webconnectionsTypeDao: WebConnectionsTypeDao = _

  /**
   * Both duplicate handlers return here, to the connections list and not to the WebtoB page.
   */
  def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/webengine/webconnections", serverName)

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String) {
    val webconnections = this.webconnectionsTypeDao.findAllWithException(serverName)
    // On each binding, the validator gets the names of every connection the server currently has.
    binder.setValidator(new WebtobDuplicateValidator(webconnections.map(_.getName)))
  }

  /**
   * This handler is chosen when the PUT has an ipAddress parameter.
   */
  @RequestMapping(method = Array(RequestMethod.PUT), params = Array("ipAddress"))
  def duplicateNetwork(@PathVariable("serverName") serverName: String, @PathVariable("targetName") targetName: String, @ModelAttribute("model") @Valid duplicate: Duplicate, result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler(attributes) {
      override def success: String = {
        // Only a missing port stops the request. An empty port string passes this check, and later
        // hasText skips it, so the clone keeps the target's port.
        if (duplicate.port == null) { // scalastyle:ignore null
          addError(getMessage("field.required.detail", "Port"))
          addError(getMessage("common.config.duplicate.fail", targetName))
          return redirect(serverName)
        }

        val target = webconnectionsTypeDao.findWithException(true, serverName, targetName)
        val webconnections = webconnectionsTypeDao.findAllWithException(serverName)
        // The identity function is passed as func, so the built clone is returned unchanged.
        val cloned = cloneWebConnection_Network(target, duplicate.name, duplicate.registrationId, duplicate.port, duplicate.ipAddress, webconnections.map(_.getName)) {
          webconnection => webconnection
        }
        // The clone is stored only after every field is set, so a toInt failure above creates
        // nothing.
        webconnectionsTypeDao.create(cloned, serverName)

        addInfo(getMessage("common.config.duplicate.success", targetName))
        redirect(serverName)
      }

      override def error: String = {
        // Each binding or validation error is shown on its own, followed by the general
        // duplicate-fail message.
        result.getAllErrors.foreach { error => addError(getMessage(error)) }
        addError(getMessage("common.config.duplicate.fail", targetName))
        redirect(serverName)
      }
    })
  }

  /**
   * This handler is chosen when the PUT has an ipcbaseport parameter. Unlike the network handler,
   * it does not require that parameter to have a value.
   */
  @RequestMapping(method = Array(RequestMethod.PUT), params = Array("ipcbaseport"))
  def duplicateDomainSocket(@PathVariable("serverName") serverName: String, @PathVariable("targetName") targetName: String, @ModelAttribute("model") @Valid duplicate: Duplicate, result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler(attributes) {
      override def success: String = {
        val target = webconnectionsTypeDao.findWithException(true, serverName, targetName)
        val webconnections = webconnectionsTypeDao.findAllWithException(serverName)
        val cloned = cloneWebConnection_DomainSocket(target, duplicate.name, duplicate.registrationId, duplicate.ipcbaseport, duplicate.home, webconnections.map(_.getName)) {
          webconnection => webconnection
        }
        webconnectionsTypeDao.create(cloned, serverName)

        addInfo(getMessage("common.config.duplicate.success", targetName))
        redirect(serverName)
      }

      override def error: String = {
        result.getAllErrors.foreach { error => addError(getMessage(error)) }
        addError(getMessage("common.config.duplicate.fail", targetName))
        redirect(serverName)
      }
    })
  }

  /**
   * Fields left blank keep the target's values. A port of "9999" becomes setPort(9999), while
   * "abc" makes toInt throw NumberFormatException. The cast throws ClassCastException if the
   * target's cloneType is not a WebtobConnectorType.
   */
  private def cloneWebConnection_Network(target: CommonWebListenerType, name: String, registrationId: String, port: String, ipAddress: String, webconnectionNames: List[String])(func: CommonWebListenerType => CommonWebListenerType): CommonWebListenerType = {
    val clone = target.cloneType().asInstanceOf[WebtobConnectorType]
    // The clone's own address object is changed in place, or a new empty one is used when the
    // clone has none.
    val cloneAddress = getNetworkAddress(clone)

    clone.setName(uniqueId(target.getName, name, webconnectionNames))
    if (StringUtils.hasText(registrationId))
      clone.setRegistrationId(registrationId)
    if (StringUtils.hasText(port))
      cloneAddress.setPort(port.toInt)
    if (StringUtils.hasText(ipAddress))
      cloneAddress.setIpAddress(ipAddress)

    clone.setNetworkAddress(cloneAddress)
    // The domain-socket address is cleared so the clone carries only a network address.
    clone.setDomainSocketAddress(null) // scalastyle:ignore null
    func(clone)
  }

  private def cloneWebConnection_DomainSocket(target: CommonWebListenerType, name: String, registrationId: String, ipcbaseport: String, home: String, webconnectionNames: List[String])(func: CommonWebListenerType => CommonWebListenerType): CommonWebListenerType = {
    val clone = target.cloneType().asInstanceOf[WebtobConnectorType]
    val cloneAddress = getDomainSocketAddress(clone)

    clone.setName(uniqueId(target.getName, name, webconnectionNames))
    if (StringUtils.hasText(registrationId))
      clone.setRegistrationId(registrationId)

    if (StringUtils.hasText(ipcbaseport))
      // ipcbaseport is parsed with toInt, so text that is not a number throws before anything is
      // stored.
      cloneAddress.setWebtobIpcbaseport(ipcbaseport.toInt)
    if (StringUtils.hasText(home))
      cloneAddress.setWebtobHome(home)

    clone.setDomainSocketAddress(cloneAddress)
    // The network address is cleared so the clone carries only a domain-socket address.
    clone.setNetworkAddress(null) // scalastyle:ignore null
    func(clone)
  }

  private def getNetworkAddress(targetClone: WebtobConnectorType): WebtobIpAddressType = {
    val cloneAddress = targetClone.getNetworkAddress
    if (cloneAddress == null) new WebtobIpAddressType else cloneAddress // scalastyle:ignore null
  }

  private def getDomainSocketAddress(targetClone: WebtobConnectorType): WebtobDomainSocketAddressType = {
    val cloneAddress = targetClone.getDomainSocketAddress
    if (cloneAddress == null) new WebtobDomainSocketAddressType else cloneAddress // scalastyle:ignore null
  }

  /**
   * A proposed name that has text is returned as is and not checked against the existing names
   * here. Any duplicate check is left to the validator registered in initBinder.
   */
  private def uniqueId(original: String, proposal: String, webconnectionNames: List[String]): String = {
    if (StringUtils.hasText(proposal)) {
      proposal
    } else
      uniqueId(original, 1, webconnectionNames)
  }

  // Appends an increasing numeric suffix until the name is not yet taken
  private def uniqueId(Id: String, suffix: Int, webconnectionNames: List[String]): String = {
    // The suffix is joined with no separator. For a target "webtob1" where "webtob11" exists,
    // "webtob11" is rejected and "webtob12" is returned. The recursion ends because the list of
    // names is finite.
    val newName = Id + suffix
    if (!webconnectionNames.contains(newName)) newName else uniqueId(Id, suffix + 1, webconnectionNames)
  }
}
