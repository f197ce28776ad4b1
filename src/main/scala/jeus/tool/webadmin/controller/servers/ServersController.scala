/*
 * Serves the /servers pages of the web admin: it lists configured servers together with their
 * runtime state and owning cluster, and handles start, stop, delete and group-type requests. The
 * GET handler joins ServerType records from serverTypeDao with ServerInfo from getServerInfos by
 * server name, wrapping each pair in ServerTypeWrapper for the view. Start and stop requests bind
 * a form object, turn it into properties with toProperties and run a console command through a
 * CommandActionHandler given to doAction. Every handler answers with a redirect to /servers, and
 * user messages travel in RedirectAttributes.
 */
package jeus.tool.webadmin.controller.servers

import scala.beans.BeanProperty
import scala.collection.JavaConversions._

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestMethod.DELETE
import org.springframework.web.bind.annotation.RequestMethod.GET
import org.springframework.web.bind.annotation.RequestMethod.POST
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.servlet.http.HttpServletRequest
import javax.validation.Valid

import jeus.tool.console.model.Result
import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.Current
import jeus.tool.webadmin.config.ServerInfo
import jeus.tool.webadmin.config.ServerInfoSupport
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.controller.GetNodeNames
import jeus.tool.webadmin.dao.ServerTypeDao
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.xml.binding.jeusDD.ServerType

/**
 * Joins a configured server with its runtime info for display. running is null when no runtime
 * entry matched the name, and then status, needToRestart and pid read as null while adminServer
 * reads false; cluster stays null for a server in no cluster.
 */
class ServerTypeWrapper(private[this] val persistence: ServerType, private[this] val running: ServerInfo, val cluster: String = null) {
  def name = this.persistence.getName
  def nodeName = this.persistence.getNodeName
  def group = this.persistence.getGroup
  def status = if (this.running == null) null else this.running.getStatus
  def needToRestart = if (this.running == null) null else this.running.getNeedToRestart
  def pid = if (this.running == null) null else this.running.getPid
  def adminServer = if (this.running == null) false else this.running.getAdminServer
}

@Controller
@RequestMapping(Array("/servers"))
class ServersController extends BaseController
    with GetNodeNames with ServerInfoSupport with DeleteServerSupport {
  
  @Autowired
  private var serverTypeDao: ServerTypeDao = _
  
  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _
  
  @Autowired
  private var current: Current = _
    
  @RequestMapping(method = Array(GET))
  def read(model: Model, request: HttpServletRequest) = {
    val servers = this.serverTypeDao.findAll()
    // groupBy followed by head keeps only the first ServerInfo for each name, so duplicate runtime
    // entries collapse to one.
    val serverInfos = getServerInfos(request).groupBy(_.getName).mapValues(_.head)
    // maps each server name to the name of the cluster that contains it
    val clusterInfos = this.clusterTypeDao.findAll().foldLeft(Map.empty[String, String])((result, cluster) => {
      val name = cluster.getName
      // A cluster with no servers element adds nothing. Because Map + overwrites, a server listed
      // under two clusters ends up mapped to the later cluster in findAll order.
      val list = cluster.getServers match {
        case null => Nil
        case serverList => serverList.getServerName.toList
      }
      (result /: list)((r, x) => r + (x -> name))
    })
    val result = servers.map(server => {
      val name = server.getName
      // A server with no runtime entry gets a null ServerInfo, which the wrapper turns into empty
      // status fields.
      val running: ServerInfo = serverInfos.getOrElse(name, null)
      new ServerTypeWrapper(server, running, clusterInfos.getOrElse(name, null))
    }).toList
    // The view is told it is in runtime mode only when current.runtime is set.
    val isRuntime = this.current.runtime != null
    model.addAttribute("model", result)
    model.addAttribute("isRuntime", isRuntime)
    addHistory("history.servers")
    "layout:/servers/servers"
  }
  
  /*
   * commands
   */
  private def command(attributes: RedirectAttributes, servers: List[String], doCommand: => Result, errors: BindingResult = null) = {
    (servers == null || servers == Nil) match {
      // A null or empty selection stops here with an error message, so no console command runs.
      case true => {
        addError(getMessage("monitoring.servers.required.server"), attributes)
        "redirect:/servers"
      }
      // doCommand is a by-name parameter, so the command body runs only when the handler calls
      // command, not when this method is entered.
      case _ => {
        doAction(errors, new CommandActionHandler(attributes) {
          def navigation = "redirect:/servers"
          def command = doCommand
        })
      }
    }
  }
  
  @RequestMapping(method = Array(POST), params = Array("start"))
  def start(attributes: RedirectAttributes, @ModelAttribute("model") @Valid start: StartVO, errors: BindingResult) = {
    command(attributes, start.servers, {
      val properties = toProperties(start)
      doCommand("start-server", properties)
    }, errors)
  }
    
  @RequestMapping(method = Array(POST), params = Array("stop"))
  def stop(attributes: RedirectAttributes, @ModelAttribute("model") @Valid stop: StopVO, errors: BindingResult) = {
    command(attributes, stop.servers, {
      // The mapping argument pairs the form field timeout with the name to for stop-server. For
      // example, StopVO(List("a"), "30") is handed over with its timeout under to rather than
      // under timeout.
      val mapping = Map("timeout" -> "to")
      val properties = toProperties(stop, mapping = mapping)
      doCommand("stop-server", properties)
    }, errors)
  }
  
  @RequestMapping(value = Array("/{serverName}/start"), method = Array(POST))
  def startserver(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid startserver: StartServerVO, errors: BindingResult, attributes: RedirectAttributes) = {
    doAction(errors, new CommandActionHandler(attributes) {
      def navigation = "redirect:/servers"
      def command = {
        // The single-server form keeps one name in its name field, and the mapping files it under
        // servers, the key that the multi-server forms use.
        val properties = toProperties(startserver, mapping = Map("name" -> "servers"))
        doCommand("startserver", properties)
      }
      // On success the returned message becomes an info message before redirecting back to the
      // list.
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message, attributes)
        "redirect:/servers"
      }
    })
  }
    
  @RequestMapping(value = Array("/{serverName}/stop"), method = Array(POST))
  def stopserver(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid stopserver: StopServerVO, errors: BindingResult, attributes: RedirectAttributes) = {
    doAction(errors, new CommandActionHandler(attributes) {
      def navigation = "redirect:/servers"
      def command = {
        val mapping = Map("name" -> "servers", "timeout" -> "to")
        val properties = toProperties(stopserver, mapping = mapping)
        doCommand("stopserver", properties)
      }
      // Both outcomes are overridden here, so an error message is also carried back to the list
      // page.
      override def error(message: String, data: List[TabularData]) = {
        addError(message, attributes)
        "redirect:/servers"
      }
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message, attributes)
        "redirect:/servers"
      }
    })
  }
      
  @RequestMapping(method = Array(DELETE))
  def delete(@RequestParam(value = "servers", required = false) servers: List[String], attributes: RedirectAttributes) = {
    doAction(new DefaultActionHandler(attributes) {
      def success = {
        (servers == null || servers == Nil) match {
          case true => addError(getMessage("servers.delete.select.fail"), attributes)
          case _ => {
            // Names for which preDelete returns true go to success. With List("a","b") and
            // preDelete false for "b", success is List("a") and failed is List("b"): "b" gets an
            // error, the DAO receives List(List("a")), and "a" gets an info message.
            val (success, failed) = servers.partition(preDelete(_, attributes))
            failed.foreach(serverName => addError(getMessage("common.config.delete.fail", serverName), attributes))
            // Each name is wrapped in its own one-element list before being passed to the DAO.
            serverTypeDao.delete(success.map(List(_)))
            success.foreach(serverName => addInfo(getMessage("common.config.delete.success", serverName), attributes))
          }
        }
        "redirect:/servers"
      }
      def error = {
        addError(getMessage("servers.delete.fail"), attributes)
        "redirect:/servers"
      }
    })
  }
  
  @RequestMapping(method = Array(POST), params = Array("changeGroup"))
  def changeGroup(@RequestParam(value = "groupType", required = false) groupType: String) = {
    // The value is kept in the shared Current object; it is null when the request carries no
    // groupType.
    this.current.serverGroupType = groupType
    "redirect:/servers"
  }
  
}

/**
 * forms
 */
case class StartServerVO(
  @BeanProperty var name: String,
  @BeanProperty var force: Boolean = false,
  @BeanProperty var standby: Boolean = false) {
  /**
   * Gives Spring data binding a no-argument constructor for creating the form object.
   */
  def this() = this(null, false, false)
}

case class StopServerVO(
  @BeanProperty var name: String,
  @BeanProperty var timeout: String = null,
  @BeanProperty var force: Boolean = false,
  @BeanProperty var graceful: Boolean = false) {
  def this() = this(null, null, false, false)
}

/**
 * With the Nil default, an unbound servers field falls into the empty-selection branch of command.
 */
case class StartVO(
  @BeanProperty var servers: List[String] = Nil,
  @BeanProperty var force: Boolean = false,
  @BeanProperty var standby: Boolean = false,
  @BeanProperty var seq: Boolean = false) {
  def this() = this(Nil, false, false, false)
}

/**
 * timeout stays null unless the form supplies it.
 */
case class StopVO(
  @BeanProperty var servers: List[String] = Nil,
  @BeanProperty var timeout: String = null,
  @BeanProperty var force: Boolean = false,
  @BeanProperty var graceful: Boolean = false) {
  def this() = this(Nil, null, false, false)
}
