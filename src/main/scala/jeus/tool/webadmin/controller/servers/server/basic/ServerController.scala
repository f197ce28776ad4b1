/*
 * Handles the web-admin pages for a single server's configuration: reading, updating, deleting and
 * creating a server, and copying it once or many times. AbstractServerController holds the shared
 * pieces, which are the form validator and binder setup and the dropdown lists it publishes as
 * model attributes. The concrete controllers use those pieces and send all storage through the
 * DAOs. For copies, ServerDuplicateController clones the source ServerType and renames the clone
 * until its name is unique. It then moves listener ports or addresses so the copy does not clash
 * with the servers already on its node, and only then saves it.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import scala.annotation.tailrec
import scala.beans.BeanProperty
import scala.collection.JavaConversions._

import javax.servlet.http.HttpServletRequest
import javax.validation.Valid

import org.springframework.beans.factory.annotation._
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.xml.binding.jeusDD._

import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.dao._
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler, GetMessage, GetNodeNames}
import jeus.tool.webadmin.controller.servers.DeleteServerSupport
import jeus.tool.webadmin.controller.servers.server.CheckInCluster
import jeus.tool.webadmin.config.{ServerInfoSupport, RootType}
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.validator.CheckDuplicateListener
import jeus.tool.webadmin.validator.servers.server.basic._
import jeus.tool.webadmin.validator.servers.ServerDuplicateValidator

/**
 * Shared base for the edit and create controllers, so both forms get the same validator and lookup
 * lists.
 */
abstract class AbstractServerController extends BaseController with CheckInCluster with GetNodeNames {
  @Autowired
  protected var serverTypeDao: ServerTypeDao = _

  @Autowired
  protected var curd: GenericCURD = _

  @Autowired
  private var databaseTypeDao: resource.datasource.DatabaseTypeDao = _
  @Autowired
  private var customResourceTypeDao: resource.customresource.CustomResourceTypeDao = _
  @Autowired
  private var externalResourceTypeDao: resource.externalresource.ExternalResourceTypeDao = _
  @Autowired
  private var clusterDsTypeDao: resource.datasource.ClusterDsTypeDao = _

  @Autowired
  private var settings: Settings = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new ServerTypeValidator(createMode, serverTypeDao.findAll(), databaseTypeDao, clusterDsTypeDao)
    binder.setValidator(validator)

    // fill jvm-options
    import java.util.{List => JList}
    // Lets the jvmConfig.jvmOption list be bound from a single form value through
    // ListOfStringPropertyEditor.
    binder.registerCustomEditor(classOf[JList[_]], "jvmConfig.jvmOption", new ListOfStringPropertyEditor)
  }

  @ModelAttribute("__dataSources")
  def getDataSources(): List[String] = {
    try {
      val dataSource = curd.read[List[String]](RootType.domain, "resources.dataSource.database.dataSourceId")
      val clusterDs = curd.read[List[String]](RootType.domain, "resources.dataSource.clusterDs.dataSourceId")

      dataSource ++ clusterDs
    } catch {
      case e: Throwable => debug("fail to get datasources.", e); Nil
    }
  }

  @ModelAttribute("__customResourceRefs")
  def __customResourceRefs = customResourceTypeDao.findAll().map(_.getExportName)

  @ModelAttribute("__externalResourceRefs")
  def __externalResourceRefs = externalResourceTypeDao.findAll().map(_.getName)

  @ModelAttribute("__groups")
  def __groups = (serverTypeDao.findAll().map(_.getGroup) ::: settings.serverGroups).distinct.filter(StringUtils.hasText).sorted

  protected def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}", serverName)
}

@Controller
@RequestMapping(Array("/servers/{serverName}"))
class ServerController extends AbstractServerController with ServerInfoSupport with DeleteServerSupport {
  @Autowired
  private var clusterTypeDao: clusters.cluster.ClusterTypeDao = _

  @ModelAttribute("__InCluster")
  def checkInCluster(@PathVariable("serverName") serverName: String) = getMessageFromCheckInCluster(clusterTypeDao.findAll(), serverName)

  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String) = serverTypeDao.find(true, serverName)

  @ModelAttribute("running")
  def running(@PathVariable("serverName") serverName: String, request: HttpServletRequest) = checkStatus(serverName, "RUNNING", request)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String =
    // The first block looks the server up with findWithException, so a missing server makes the
    // lookup throw. In that case the second block sends the user back to the server list with an
    // error.
    read({
      serverTypeDao.findWithException(true, serverName)
      addHistory("history.servers.server")

      "layout:servers/server"
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)

      "redirect:/servers"
    })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") server: ServerType,
             result: BindingResult, attributes: RedirectAttributes, model: Model) =
    // On success the bound form replaces the stored server under its old name. On error the form
    // is shown again and the message is left in the current model rather than in the redirect
    // attributes.
    doAction(result,
      new DefaultActionHandler {
        def success = {
          serverTypeDao.update(server, serverName)
          addInfo(getMessage("common.config.update.success"), attributes)

          redirect(serverName)
        }

        def error = {
          addError(getMessage("common.config.update.fail"))

          "layout:servers/server"
        }
      })

  @RequestMapping(method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes) =
    doAction(
      new DefaultActionHandler(attributes) {
        def success =
          // preDelete decides whether deletion may go ahead. When it refuses, nothing is deleted,
          // and the same failure message and redirect are used as on the error path.
          if (preDelete(serverName, attributes)) {
            serverTypeDao.delete(serverName)
            addInfo(getMessage("common.config.delete.success", serverName), attributes)

            "redirect:/servers"
          } else {
            addError(getMessage("common.config.delete.fail", serverName), attributes)

            "redirect:/servers"
          }

        def error = {
          addError(getMessage("common.config.delete.fail", serverName), attributes)

          "redirect:/servers"
        }
      })
}

@Controller
@RequestMapping(Array("/servers"))
class ServerCreateController extends AbstractServerController {
  @ModelAttribute("__InCluster")
  def getInCluster() = getMessage("server.in.cluster.alert0")

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes) =
    // The create form is only offered while the configuration lock is held; otherwise the user is
    // sent back to the list with a message about the lock.
    if (hasLock) {
      model.addAttribute("model", new jeus.xml.binding.jeusDD.ServerType)
      model.addAttribute("createMode", true)

      "layout:servers/server"
    } else {
      addError(getMessage("common.config.lock.release"), attributes)

      "redirect:/servers"
    }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@Valid @ModelAttribute("model") server: ServerType, result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result,
      new DefaultActionHandler {
        def success = {
          serverTypeDao.create(server)
          addInfo(getMessage("common.config.create.success"), attributes)

          redirect(server.getName)
        }

        def error = {
          model.addAttribute("createMode", true)
          addError(getMessage("common.config.create.fail"))

          "layout:servers/server"
        }
      })
}

/**
 * Form bean for the duplicate requests. It has mutable bean properties and a no-argument
 * constructor so Spring can create and fill it. Every field is kept as a String and only converted
 * to a number where it is used.
 */
case class Duplicate(
  @BeanProperty var name: String,
  @BeanProperty var node: String,

  @BeanProperty var address: String,
  @BeanProperty var port: String,

  @BeanProperty var baseName: String,
  @BeanProperty var startNum: String,

  @BeanProperty var numberOfServer: String,
  @BeanProperty var step: String) {
  def this() = this(null, null, null, null, null, null, null, null)
}

trait CheckDuplicateListenerToMessage extends CheckDuplicateListener {
  this: GetMessage =>

  /**
   * Turns each conflict reported by checkDuplicateListener into a message keyed by its first tuple
   * element, the listener name. The caller receives the whole list at once. The self-type means
   * mixing classes must also provide getMessage.
   */
  def checkDuplicateListenerToMessage(servers: List[ServerType], server: ServerType)(failed: List[String] => Unit) {
    this.checkDuplicateListener(servers, server) { dups =>
      failed(dups.map { dup => getMessage("common.validate.duplicate.listener.failed", dup._1) })
    }
  }
}

@Controller
@RequestMapping(Array("/servers/{serverName}"))
class ServerDuplicateController extends BaseController
with CheckDuplicateListenerToMessage {
  @Autowired
  private[basic] var serverTypeDao: ServerTypeDao = _
  @Autowired
  private[basic] var serversTypeDao: ServersTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder) {
    // The validator gets the names of all existing servers, so it can check the requested name
    // against them.
    val servers = serverTypeDao.findAll()
    binder.setValidator(new ServerDuplicateValidator(servers.map { server => server.getName }))
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def duplicate(@PathVariable("serverName") serverName: String,
                @Valid @ModelAttribute("model") duplicate: Duplicate,
                result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result,
      new DefaultActionHandler(attributes) {
        def success = {
          val server = serverTypeDao.find(serverName)
          val servers = serverTypeDao.findAll()

          // If neither address nor port is given, the clone keeps the source's listeners
          // unchanged. Otherwise only the base listener is changed.
          val cloned = cloneServerType(server, duplicate.name, duplicate.node, servers.map { server => server.getName }) { cloned =>
            if (!StringUtils.hasText(duplicate.address) && !StringUtils.hasText(duplicate.port)) {
              cloned
            } else {
              modifyListener(cloned, duplicate.address, duplicate.port)
            }
          }

          var conflicted = false
          // The callback sets conflicted only when it receives at least one message. In that case
          // the clone is not saved, and every conflict message plus a failure message are
          // reported.
          checkDuplicateListenerToMessage(servers, cloned) { messages =>
            messages.foreach(addError(_))
            conflicted = messages.nonEmpty
          }

          if (conflicted) {
            addError(getMessage("common.config.duplicate.fail", serverName))
          } else {
            serverTypeDao.create(cloned)

            addInfo(getMessage("common.config.duplicate.success", serverName))
          }

          "redirect:/servers"
        }

        def error = {
          for (error <- result.getAllErrors) addError(getMessage(error))
          addError(getMessage("common.config.duplicate.fail", serverName))

          "redirect:/servers"
        }
      })

  @RequestMapping(method = Array(RequestMethod.PUT), params = Array("numberOfServer"))
  def duplicateMulti(@PathVariable("serverName") serverName: String,
                     @Valid @ModelAttribute("model") duplicate: Duplicate,
                     result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result,
      new DefaultActionHandler(attributes) {
        // A null input counts as 0 before the comparison with base. For example, maxOfNumber(null,
        // 1) is 1, maxOfNumber("0", 1) is 1 and maxOfNumber("3", 1) is 3. Non-numeric text throws
        // NumberFormatException.
        private def maxOfNumber(input: String, base: Int) = (if (input == null) 0 else input.toInt) max base

        def success = {
          // Using MIN_VALUE as the base keeps the step as typed, and a missing step becomes 0.
          // Step 0 means ports are not shifted. Any other step below 10, negatives included, is
          // rejected; for example, "5" fails and "10" is accepted.
          val step = maxOfNumber(duplicate.step, Integer.MIN_VALUE)
          if (step != 0 && step < 10) {
            addError(getMessage("common.config.duplicate.fail", serverName))
            addError(getMessage("common.config.duplicate.multiple.step.fail"))

            "redirect:/servers"
          } else {
            val numberOfServer = maxOfNumber(duplicate.numberOfServer, 1)
            val target = serverTypeDao.find(serverName)
            val node = if (StringUtils.hasText(duplicate.node)) duplicate.node else target.getNodeName
            val baseName = if (StringUtils.hasText(duplicate.baseName)) duplicate.baseName else target.getName
            val startNum = if (StringUtils.hasText(duplicate.startNum)) duplicate.startNum.toInt else 1
            val allServers = serverTypeDao.findAll()
            // Only servers on the target node are used for listener conflict checks, but names
            // must be unique across all servers.
            val servers = allServers.filter { server => server.getNodeName == node }

            val cloned = cloneServers(node, servers, target, baseName, allServers.map { server => server.getName },
              startNum, numberOfServer, step, Nil)

            val serversType = serversTypeDao.find()
            // All copies are saved in a single update of the whole server list, with the existing
            // servers first, instead of one create call per copy.
            serversType.setServer(allServers ::: cloned)
            serversTypeDao.update(serversType)

            addInfo(getMessage("common.config.duplicate.multiple.success", serverName, numberOfServer.toString))

            "redirect:/servers"
          }
        }

        def error = {
          for (error <- result.getAllErrors) {
            addError(getMessage(error))
          }
          addError(getMessage("common.config.duplicate.fail", serverName))

          "redirect:/servers"
        }
      })

  /**
   * Uses the requested name when one is given. Otherwise it derives a unique name from the
   * source's name, starting with suffix 1.
   */
  private def cloneServerType(target: ServerType, name: String, node: String, serverNames: List[String])(func: ServerType => ServerType): ServerType = {
    val clone = target.cloneType().asInstanceOf[ServerType]

    if (StringUtils.hasText(name)) {
      clone.setName(name)
    } else {
      clone.setName(uniqueName(target.getName, serverNames, 1))
    }

    if (StringUtils.hasText(node)) {
      clone.setNodeName(node)
    }

    func(clone)
  }

  /**
   * Tries baseName itself first. Only when that name is taken does it append a number, counting up
   * from startNum.
   */
  private def cloneServerType(target: ServerType, baseName: String, startNum: Int, node: String, serverNames: List[String])(func: ServerType => ServerType): ServerType = {
    val clone = target.cloneType().asInstanceOf[ServerType]

    clone.setName(uniqueName(baseName, serverNames, startNum))

    if (StringUtils.hasText(node)) {
      clone.setNodeName(node)
    }

    func(clone)
  }

  @tailrec
  private def cloneServers(node: String, servers: List[ServerType], target: ServerType, baseName: String,
                           serverNames: List[String], startNum: Int, remainder: Int, step: Int,
                           acc: List[ServerType]): List[ServerType] = {
    // Each pass adds the new clone to the servers list and to the name list. That way the next
    // clone's name and ports are checked against the copies made earlier. For example, with
    // baseName "s", where "s" already exists, and startNum 1, the copies are named "s1", "s2" and
    // so on. The result is built by prepending, so it is in reverse order of creation.
    if (remainder == 0) {
      acc
    } else {
      val cloned = cloneServerType(target, baseName, startNum, node, serverNames) { cloned =>
        if (step > 0) {
          modifyListener(servers, cloned, step)
        }
        cloned
      }
      cloneServers(node, cloned :: servers, target, baseName, cloned.getName :: serverNames, startNum,
        remainder - 1, step, cloned :: acc)
    }
  }

  def findListener(name: String, server: ServerType): ListenerType =
    // Throws NoSuchElementException if the server has no listener with this name.
    server.getListeners.getListener.find { listener => listener.getName == name }.get

  // shifts the ports of conflicting listeners by step until no conflict remains
  def modifyListener(servers: List[ServerType], server: ServerType, step: Int) {
    // For each reported conflict, the port goes up by step until the (address, port) pair is used
    // neither by this server's listeners nor by a port already given in this pass. For example,
    // with step 10, port 9736 becomes 9746, or 9756 if 9746 is taken. The new pair is recorded so
    // that later conflicts avoid it.
    this.checkDuplicateListener(servers, server) { dups =>
      var selfDups = server.getListeners.getListener.map { listener => entry(listener) }.toList

      def unique(address: String, port: Int): (String, Int) = {
        val m = (address, port)

        if (selfDups.contains(m)) unique(address, port + step) else m
      }

      dups.foreach { case (name, address, port) =>
        val m = unique(address, port)

        val listener = findListener(name, server)
        listener.setListenPort(m._2)

        selfDups ::= m
      }

      // Runs the whole check again after shifting, because a new port can still clash with another
      // server's listener; a clash like that is shifted again.
      modifyListener(servers, server, step)
    }
  }

  private def modifyListener(server: ServerType, address: String, port: String): ServerType = {
    val listenersType = server.getListeners
    // A server with no listeners element, or no base listener name, is returned unchanged.
    val base = if (listenersType == null) null else listenersType.getBase

    if (StringUtils.hasText(base)) {
      listenersType.getListener.find { listener => listener.getName == base } match {
        case None => // no effect
        case Some(listener) =>
          if (StringUtils.hasText(address)) {
            listener.setListenAddress(address)
          }
          if (StringUtils.hasText(port)) {
            // A port that is not numeric throws NumberFormatException here.
            listener.setListenPort(port.toInt)
          }
      }
    }

    server
  }

  private def uniqueName(name: String, serverNames: List[String], startNum: Int): String =
    // A free name is returned as it is. A taken name gets a numeric suffix.
    if (serverNames.contains(name)) uniqueNewName(name, startNum, serverNames) else name

  /**
   * Counts the suffix up until the name is free. For example, "s" with "s1" and "s2" taken,
   * starting from 1, gives "s3".
   */
  private def uniqueNewName(name: String, suffix: Int, serverNames: List[String]): String = {
    val newServerName = name + suffix

    if (!serverNames.contains(newServerName)) {
      newServerName
    } else {
      uniqueNewName(name, suffix + 1, serverNames)
    }
  }
}
