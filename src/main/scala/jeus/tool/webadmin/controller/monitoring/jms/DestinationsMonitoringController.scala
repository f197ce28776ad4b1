/*
 * Serves the web admin pages that monitor JMS destinations on a server or a cluster and act on
 * their messages. Each handler turns path and form values into a property map for a named console
 * command. It then runs that command through doAction with an anonymous CommandActionHandler,
 * which supplies the command, the view or redirect to navigate to and, where needed, its own
 * success step. Read-only views go through base, which first lists every destination of the target
 * into the model attribute "model". The detail and message views then run a second command inside
 * that success step and store a tuple under "detail". POSTs that change messages copy the current
 * filters into RedirectAttributes and redirect to the first page of the message list.
 */
package jeus.tool.webadmin.controller.monitoring.jms

import jeus.tool.console.model.Result
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.multipart.MultipartFile
import org.springframework.util._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.console.model.TabularData
import javax.servlet.http.HttpServletResponse
import java.io.FileInputStream
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import java.io.FileOutputStream

@Controller
@RequestMapping(Array("/monitoring/jms", "/monitoring/jms/destinations"))
class DestinationsMonitoringController extends BaseController {

  /**
   * Set by Spring field injection; it holds null until injection has run, so nothing may use it
   * from the constructor.
   */
  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _

  @ModelAttribute("clusters")
  def getClusters() = clusterTypeDao.findAll().map(_.getName)

  /**
   * Landing page with no server chosen: it records the history entry and returns the layout view
   * without running any console command.
   */
  @RequestMapping(value = Array("", "/server"))
  def listInServer(model: Model): String = {
    addHistory("history.monitoring.jms.destinations")

    "layout:monitoring/jms/destinations/server"
  }

  /**
   * The server name from the path becomes the value of the "server" property of
   * list-jms-destinations.
   */
  @RequestMapping(value = Array("/server/{serverName}"))
  def listInServer(model: Model, @PathVariable("serverName") serverName: String): String = {
    list(model, serverName, "layout:monitoring/jms/destinations/server", "server")
  } 

  /**
   * Cluster counterpart of the plain listInServer: no command runs, only the history entry and the
   * view.
   */
  @RequestMapping(value = Array("/cluster"))
  def listInCluster(model: Model): String = {
    addHistory("history.monitoring.jms.destinations")

    "layout:monitoring/jms/destinations/cluster"
  }
  
  /**
   * The cluster name from the path becomes the value of the "cluster" property of
   * list-jms-destinations.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}"))
  def listInCluster(model: Model, @PathVariable("clusterName") clusterName: String): String = {
    list(model, clusterName, "layout:monitoring/jms/destinations/cluster", "cluster")    
  }
  
  /**
   * Shared skeleton for every read-only page: it records history, then hands doAction a handler
   * that runs list-jms-destinations scoped to the target. The second parameter list takes the
   * success step; callers pass a closure that fills the model and returns the view. navigation()
   * returns the page that was passed in.
   */
  private def base(model: Model, target: String, page: String, targetName: String)(func: (String, List[TabularData]) => String = null) = {
    addHistory("history.monitoring.jms.destinations")

    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]) = {
        // A null func is the default of the second parameter list; in that case the handler falls
        // back to the inherited success.
        if (func != null) {
          func(message, data)
        } else {
          super.success(message, data)
        }
      }
      
      override def navigation() = page
  
      override def command(): Result = {
        // With a null target the command gets no scope property. Otherwise the scope key is
        // targetName, e.g. target "server1" with targetName "server" gives Map("server" ->
        // "server1").
        val properties = if (target != null) Map(targetName -> target) else Map[String, String]()
        doCommand("list-jms-destinations", properties)
      }
    })
  }

  /**
   * Reports the command message as info, puts the destination rows into "model" and returns the
   * page, so one layout view renders the list.
   */
  private def list(model: Model, target: String, page: String, targetName: String) = {
    base(model, target, page, targetName) { (message, data) =>
      addInfo(message)
      model.addAttribute("model", data)
      page
    }
  }  

  /**
   * Both the server name and the destination name come from the path; the shared detail does the
   * rest.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}"))
  def detailInServer(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("destinationName") destinationName: String): String = {
    detail(model, serverName, destinationName, "layout:monitoring/jms/destinations/server", "server")
  }

  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}"))
  def detailInCluster(model: Model, @PathVariable("clusterName") clusterName: String, @PathVariable("destinationName") destinationName: String): String = {
    detail(model, clusterName, destinationName, "layout:monitoring/jms/destinations/cluster", "cluster")
  }

  /**
   * Two commands run in sequence. base first lists all destinations of the target, and only inside
   * its success step does a second list-jms-destinations run, narrowed to one destination. If the
   * first command never reaches that success step, the detail command is not issued.
   */
  private def detail(model: Model, target: String, destinationName: String, page: String, targetName: String) = {
    base(model, target, page, targetName) { (message, data) =>
      addInfo(message)
      model.addAttribute("model", data)
      
      doAction(new CommandActionHandler {
        override def success(message: String, data: List[TabularData]) = {
          addInfo(message)
          // The first element "detail" tells this tuple apart from the ("message", ...) tuple that
          // messages stores under the same attribute name.
          model.addAttribute("detail", ("detail", destinationName, data))
          page
        }

        override def navigation() = page

        override def command(): Result = {
          // The "n" property narrows the listing to the destination named in the path, e.g.
          // Map("server" -> "server1", "n" -> "queue1").
          doCommand("list-jms-destinations", Map(targetName -> target, "n" -> destinationName))
        }
      })
    }
  }
  
  /**
   * The path regexes accept only server or cluster as targetName and only produce or consume as
   * control, so any other value finds no handler here.
   */
  @RequestMapping(value = Array("/{targetName:server|cluster}/{target}/{destinationName}/suspend/{control:produce|consume}"), method = Array(RequestMethod.POST))
  def suspend(
    @PathVariable("targetName") targetName: String,
    @PathVariable("target") target: String,
    @PathVariable("destinationName") destinationName: String,
    @PathVariable("control") control: String,
    redirectAttributes: RedirectAttributes): String = {
    controlDestination(targetName, target, destinationName, control, true, redirectAttributes)
  }
  
  /**
   * Same route shape as suspend. Only the boolean passed to controlDestination differs, which
   * turns the action key from "suspend" into "resume".
   */
  @RequestMapping(value = Array("/{targetName:server|cluster}/{target}/{destinationName}/resume/{control:produce|consume}"), method = Array(RequestMethod.POST))
  def resume(
    @PathVariable("targetName") targetName: String,
    @PathVariable("target") target: String,
    @PathVariable("destinationName") destinationName: String,
    @PathVariable("control") control: String,
    redirectAttributes: RedirectAttributes): String = {
    controlDestination(targetName, target, destinationName, control, false, redirectAttributes)
  }

  /**
   * Builds control-jms-destination properties in which the chosen control and the action each
   * appear as a key set to "true". For example, server s1, dest q1, control consume and suspend
   * true give Map("server" -> "s1", "dest" -> "q1", "consume" -> "true", "suspend" -> "true").
   */
  private def controlDestination(
    targetName: String,
    target: String,
    dest: String,
    control: String,
    suspend: Boolean,
    redirectAttributes: RedirectAttributes) = {
    doAction(new CommandActionHandler(redirectAttributes) {
      override def command(): Result = doCommand("control-jms-destination", Map(targetName -> target, "dest" -> dest, control -> "true", (if (suspend) "suspend" else "resume") -> "true"))

      // After the command, navigation redirects back to the destination list of the same server or
      // cluster.
      override def navigation() = redirect(targetName, target)
    })
  }

  /**
   * buildUri receives the values in placeholder order, e.g. ("server", "s1") for
   * /monitoring/jms/destinations/server/s1, which is the listInServer route.
   */
  private def redirect(targetName: String, target: String) = {
    buildUri("redirect:/monitoring/jms/destinations/{targetName}/{target}", targetName, target)
  }
  
  /**
   * Target of every message action. The offset and size segments must be digit strings to match
   * the GET message routes, e.g. ("cluster", "c1", "q1", "1", "20") addresses messagesInCluster
   * for offset 1 and size 20.
   */
  private def redirect(targetName: String, target: String, destinationName: String, offset: String, size: String) = {
    buildUri("redirect:/monitoring/jms/destinations/{targetName}/{target}/{destinationName}/messages/{offset}/{size}", targetName, target, destinationName, offset, size)
  }

  /**
   * POST of the message filter form, with offset defaulting to "1" and size to "20". The five
   * filters go into RedirectAttributes, so they travel as query parameters of the redirect and
   * reach the GET handler as request params. Offset and size become path segments instead.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}/messages"), method = Array(RequestMethod.POST))
  def redirectMessagesInServer(
    @PathVariable("serverName") serverName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String,
    @RequestParam(value = "offset", required = false, defaultValue = "1") offset: String,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes): String = {
    
    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)
    
    redirect("server", serverName, destinationName, offset, size)
  }

  /**
   * Cluster counterpart of redirectMessagesInServer: the same filter copying, with "cluster" as
   * the scope key of the redirect.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}/messages"), method = Array(RequestMethod.POST))
  def redirectMessagesInCluster(
    @PathVariable("clusterName") clusterName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String,
    @RequestParam(value = "offset", required = false, defaultValue = "1") offset: String,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes): String = {
    
    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    redirect("cluster", clusterName, destinationName, offset, size)
  }

  /**
   * GET route reached after the filter redirect. The \\d+ patterns restrict offset and size to
   * digits, so a value such as "abc" finds no handler.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}/messages/{offset:\\d+}/{size:\\d+}"), method = Array(RequestMethod.GET))
  def messagesInServer(model: Model,
    @PathVariable("serverName") serverName: String,
    @PathVariable("destinationName") destinationName: String,
    @PathVariable("offset") offset: String, @PathVariable("size") size: String,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String): String = {

    messages(model, "layout:monitoring/jms/destinations/server", "server", serverName,
      destinationName,
      offset, size, selector, id, `type`, from, to)
  }

  /**
   * Cluster counterpart of messagesInServer; it passes the cluster view and the "cluster" scope
   * key to messages.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}/messages/{offset:\\d+}/{size:\\d+}"), method = Array(RequestMethod.GET))
  def messagesInCluster(model: Model,
    @PathVariable("clusterName") clusterName: String,
    @PathVariable("destinationName") destinationName: String,
    @PathVariable("offset") offset: String, @PathVariable("size") size: String,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String): String = {

    messages(model, "layout:monitoring/jms/destinations/cluster", "cluster", clusterName,
      destinationName,
      offset, size, selector, id, `type`, from, to)
  }

  /**
   * Lists all destinations through base, then, inside its success step, runs list-jms-messages for
   * one destination. It stores ("message", destinationName, rows) under "detail" next to the
   * destination rows in "model".
   */
  def messages(model: Model, page: String,
    targetName: String,
    target: String,
    destinationName: String,
    offset: String, size: String,
    selector: String,
    id: String,
    `type`: String,
    from: String,
    to: String): String = {
    
    base(model, target, page, targetName) { (message, data) =>
      addInfo(message)
      model.addAttribute("model", data)
      
      doAction(new CommandActionHandler {
        override def success(message: String, data: List[TabularData]) = {
          addInfo(message)
          model.addAttribute("detail", ("message", destinationName, data))
          page
        }

        override def navigation() = page

        override def command(): Result = {
          // A var holding an immutable Map; each += below rebinds it to a new map with one more
          // entry.
          var properties = Map(targetName -> target, "dest" -> destinationName)

          // Optional values are added only when StringUtils.hasText holds, meaning not null, not
          // empty and not only whitespace. The selector is sent under the key "s". For example,
          // offset "21", size "20", selector " " and id "m1" add offset, size and id but no "s".
          if (StringUtils.hasText(offset)) properties += "offset" -> offset
          if (StringUtils.hasText(size)) properties += "size" -> size
          if (StringUtils.hasText(selector)) properties += "s" -> selector
          if (StringUtils.hasText(id)) properties += "id" -> id
          if (StringUtils.hasText(`type`)) properties += "type" -> `type`
          if (StringUtils.hasText(from)) properties += "from" -> from
          if (StringUtils.hasText(to)) properties += "to" -> to

          doCommand("list-jms-messages", properties)
        }
      })
    }
  }

  /**
   * Chosen by params = "remove": a POST to the messages URL that carries a remove field lands here
   * instead of on redirectMessagesInServer. The filters are copied into the redirect so the list
   * comes back filtered the same way.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}/messages"), method = Array(RequestMethod.POST), params = Array("remove"))
  def removeMessagesInServer(@PathVariable("serverName") serverName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
    @RequestParam(value = "all", required = false) all: Boolean,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String): String = {
    
    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    removeMessages("server", serverName, destinationName, selectedMessages, all, size, redirectAttributes)
  }

  /**
   * Cluster counterpart of removeMessagesInServer, with the same filter copying before the shared
   * removeMessages.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}/messages"), method = Array(RequestMethod.POST), params = Array("remove"))
  def removeMessagesInCluster(@PathVariable("clusterName") clusterName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
    @RequestParam(value = "all", required = false) all: Boolean,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String): String = {

    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    removeMessages("cluster", clusterName, destinationName, selectedMessages, all, size, redirectAttributes)
  }

  /**
   * Deletes either every message or a chosen set. When all is true the selection is ignored and
   * "all" -> "true" is sent; otherwise the ids are joined with commas, e.g. List("m1", "m2") gives
   * "id" -> "m1,m2". The redirect goes back to offset 1 with the submitted page size.
   */
  def removeMessages(targetName: String, target: String,
    destinationName: String,
    selectedMessages: List[String], all: Boolean,
    size: String,
    redirectAttributes: RedirectAttributes): String = {
    
    doAction(new CommandActionHandler(redirectAttributes) {
      private def page() = redirect(targetName, target, destinationName, "1", size)

      override def navigation() = page()

      override def command(): Result = {
        var properties = Map(targetName -> target, "dest" -> destinationName)

        if (all) properties += "all" -> "true"
        else properties += "id" -> selectedMessages.mkString(",")

        doCommand("delete-jms-messages", properties)
      }
    })
  }

  /**
   * Chosen by params = "move". The "target" request parameter names the destination that receives
   * the messages; it has nothing to do with the server or cluster name in the path.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}/messages"), method = Array(RequestMethod.POST), params = Array("move"))
  def moveMessagesInServer(@PathVariable("serverName") serverName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
    @RequestParam(value = "all", required = false) all: Boolean,
    @RequestParam(value = "target", required = false) target: String,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String): String = {

    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    moveMessages("server", serverName, destinationName, selectedMessages, all, target, size, redirectAttributes)
  }

  /**
   * Cluster counterpart of moveMessagesInServer.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}/messages"), method = Array(RequestMethod.POST), params = Array("move"))
  def moveMessagesInCluster(@PathVariable("clusterName") clusterName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
    @RequestParam(value = "all", required = false) all: Boolean,
    @RequestParam(value = "target", required = false) target: String,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes,
    @RequestParam(value = "selector", required = false) selector: String,
    @RequestParam(value = "id", required = false) id: String,
    @RequestParam(value = "type", required = false) `type`: String,
    @RequestParam(value = "from", required = false) from: String,
    @RequestParam(value = "to", required = false) to: String): String = {

    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    moveMessages("cluster", clusterName, destinationName, selectedMessages, all, target, size, redirectAttributes)
  }
  
  /**
   * Inside this method, target is the server or cluster name and targetDest is the destination to
   * move into. The selection rule matches removeMessages.
   */
  def moveMessages(targetName: String, target: String,
    destinationName: String,
    selectedMessages: List[String], all: Boolean,
    targetDest: String,
    size: String,
    redirectAttributes: RedirectAttributes): String = {

    doAction(new CommandActionHandler(redirectAttributes) {
      private def page() = redirect(targetName, target, destinationName, "1", size)

      override def navigation() = page()

      override def command(): Result = {
        var properties = Map(targetName -> target, "dest" -> destinationName)
        
        if (all) properties += "all" -> "true"
        else properties += "id" -> selectedMessages.mkString(",")

        // Added in both branches. For example, all false, List("m1") and targetDest "q2" give
        // Map("server" -> "s1", "dest" -> "q1", "id" -> "m1", "target" -> "q2").
        properties += "target" -> targetDest

        doCommand("move-jms-messages", properties)
      }
    })
  }

  /**
   * Export takes no filter parameters, so only the selection, the all flag and the page size reach
   * exportMessages.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}/messages"), method = Array(RequestMethod.POST), params = Array("export"))
  def exportMessagesInServer(@PathVariable("serverName") serverName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
    @RequestParam(value = "all", required = false) all: Boolean,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes,
    response: HttpServletResponse): String = {

    exportMessages("server", serverName, destinationName, selectedMessages, all, size, redirectAttributes, response)
  }
  
  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}/messages"), method = Array(RequestMethod.POST), params = Array("export"))
  def exportMessagesInCluster(@PathVariable("clusterName") clusterName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
    @RequestParam(value = "all", required = false) all: Boolean,
    @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
    redirectAttributes: RedirectAttributes,
    response: HttpServletResponse): String = {

    exportMessages("cluster", clusterName, destinationName, selectedMessages, all, size, redirectAttributes, response)
  }

  /**
   * The temp file is created while the handler object is built, before doAction runs the command.
   * export-jms-messages is told to write there through the "path" property, and success streams
   * the file back as a download.
   */
  def exportMessages(targetName: String, target: String,
    destinationName: String,
    selectedMessages: List[String], all: Boolean,
    size: String,
    redirectAttributes: RedirectAttributes,
    response: HttpServletResponse): String = {
    
    doAction(new CommandActionHandler(redirectAttributes) {
      private val file = tempFile("messages", ".xml")

      private def page() = redirect(targetName, target, destinationName, "1", size)

      override def navigation() = page()

      // Sends the exported file as an XML attachment named messages.xml, with Content-Length taken
      // from the file size. It returns null instead of a view name, since the response body is the
      // file itself.
      override def success(message: String, data: List[TabularData]): String = {

        response.setContentType("application/xml");
        response.setContentLength(file.length().asInstanceOf[Int]);
        response.setHeader("Content-Disposition", "attachment; filename=messages.xml");

        // FileCopyUtils.copy closes both the file stream and the servlet output stream after
        // copying.
        FileCopyUtils.copy(new FileInputStream(file), response.getOutputStream())
        null
      }

      override def command(): Result = {
        var properties = Map(targetName -> target, "dest" -> destinationName)

        if (all) properties += "all" -> "true"
        else properties += "id" -> selectedMessages.mkString(",")

        properties += "path" -> file.getAbsolutePath()

        doCommand("export-jms-messages", properties)
      }
    })
  }
  
  /**
   * Receives the multipart upload field "path" and the overwrite checkbox for a server-scoped
   * destination.
   */
  @RequestMapping(value = Array("/server/{serverName}/{destinationName}/messages/import"), method = Array(RequestMethod.POST))
  def importMessagesInServer(@PathVariable("serverName") serverName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "path", required = false) path: MultipartFile,
    @RequestParam(value = "overwrite", required = false) overwrite: Boolean,
    redirectAttributes: RedirectAttributes): String = {

    importMessages("server", serverName, destinationName, path, overwrite, redirectAttributes)
  }
  
  /**
   * Cluster counterpart of importMessagesInServer.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{destinationName}/messages/import"), method = Array(RequestMethod.POST))
  def importMessagesInCluster(@PathVariable("clusterName") clusterName: String,
    @PathVariable("destinationName") destinationName: String,
    @RequestParam(value = "path", required = false) path: MultipartFile,
    @RequestParam(value = "overwrite", required = false) overwrite: Boolean,
    redirectAttributes: RedirectAttributes): String = {

    importMessages("cluster", clusterName, destinationName, path, overwrite, redirectAttributes)
  }
  
  /**
   * Saves an uploaded XML file to a temp file and runs import-jms-messages on that file's path.
   * There is no size parameter, so the redirect always returns to offset 1 with a size of 20.
   */
  def importMessages(targetName: String, target: String,
    destinationName: String,
    path: MultipartFile,
    overwrite: Boolean,
    redirectAttributes: RedirectAttributes): String = {
    
    doAction(new CommandActionHandler(redirectAttributes) {
      private val file = tempFile("messages", ".xml")

      private def page() = redirect(targetName, target, destinationName, "1", "20")

      override def navigation() = page()
      
      override def command(): Result = {
        // The upload is copied inside command(), so the file is complete on disk before the
        // command that reads "path" runs. FileCopyUtils closes both streams.
        FileCopyUtils.copy(path.getInputStream(), new FileOutputStream(file))
        
        var properties = Map(targetName -> target, "dest" -> destinationName, "path" -> file.getAbsolutePath())
        
        // overwrite is sent only when true; an unchecked checkbox leaves the key out of the map.
        if (overwrite) properties += "overwrite" -> "true"

        doCommand("import-jms-messages", properties)
      }
    })    
  }

}
