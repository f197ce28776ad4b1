/*
 * Serves the web admin pages that monitor JMS durable subscriptions on one server or cluster, and
 * lets the user browse, delete, move and export the messages held for a subscription. Every view
 * goes through base, which runs list-jms-durable-subscriptions for the chosen target and, on
 * success, also loads that target's destinations into the model before handing over to a
 * page-specific callback. The message view nests a second doAction inside that callback to run
 * list-jms-messages, so one GET issues three console commands in a fixed order. Plain form POSTs
 * become redirects to the GET message view, with the filter fields carried as redirect attributes.
 * Remove and move run their own command and redirect back to the first page of messages, while
 * export streams the written XML file as the response.
 */
package jeus.tool.webadmin.controller.monitoring.jms

import java.io.FileInputStream
import javax.servlet.http.HttpServletResponse

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.{FileCopyUtils, StringUtils}
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

/**
 * Mounted under /monitoring/jms/durable. Each route exists twice, once under /server and once
 * under /cluster, and the two differ only in the targetName ("server" or "cluster") they pass
 * down. That name also becomes the property key sent to the console commands.
 */
@Controller
@RequestMapping(Array("/monitoring/jms/durable"))
class DurableSubscriptionMonitoringController extends BaseController {
  /**
   * Filled by Spring field injection and read only by getClusters.
   */
  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _

  @ModelAttribute("clusters")
  def getClusters(): List[String] = {
    val clusters = clusterTypeDao.findAll()
    clusters.map(_.getName)
  }

  @RequestMapping(value = Array("", "/server"))
  def listInServer(model: Model): String = {
    // The bare landing pages only record the history entry and pick the layout. No console command
    // runs, so the view gets neither subscription data nor destinations.
    addHistory("history.monitoring.jms.durablesubscriptions")

    "layout:monitoring/jms/durablesubscriptions/server"
  }

  @RequestMapping(value = Array("/server/{serverName}"))
  def listInServer(model: Model, @PathVariable(value = "serverName") serverName: String): String =
    // Passes targetName "server", so a request to /server/s1 sends the console the property
    // "server" -> "s1".
    list(model, serverName, "layout:monitoring/jms/durablesubscriptions/server", "server")

  @RequestMapping(value = Array("/cluster"))
  def listInCluster(model: Model): String = {
    addHistory("history.monitoring.jms.durablesubscriptions")

    "layout:monitoring/jms/durablesubscriptions/cluster"
  }

  @RequestMapping(value = Array("/cluster/{clusterName}"))
  def listInCluster(model: Model, @PathVariable(value = "clusterName") clusterName: String): String =
    // Cluster counterpart of the server route, so /cluster/c1 sends the property "cluster" ->
    // "c1".
    list(model, clusterName, "layout:monitoring/jms/durablesubscriptions/cluster", "cluster")

  /**
   * Returns the first column of every row in the first table that list-jms-destinations gives for
   * the target. A null target sends no target property at all.
   */
  private def getDestinations(targetName: String, target: String): List[String] = {
    try {
      val properties = if (target == null) Map[String, String]() else Map(targetName -> target)
      val result = doCommand("list-jms-destinations", properties)

      val datas = result.getData.toList
      // An empty data list makes datas(0) throw, and that case lands in the catch below like any
      // command failure.
      datas(0).getRows.map(row => row(0).toString).toList
    } catch {
      // Any Throwable is logged at debug level and swallowed, not only console errors. Nil is
      // returned, so the surrounding page still renders with an empty destination list instead of
      // failing.
      case e: Throwable => {
        debug("fail to get destinations.", e)
      }

        // error ignored.

        Nil
    }
  }

  /**
   * Shared pipeline for the list views. It records history, then runs
   * list-jms-durable-subscriptions through doAction with page as the navigation target. func
   * defaults to null, in which case the inherited success is used. list and messages always supply
   * a callback.
   */
  private def base(model: Model, target: String, page: String, targetName: String)
                  (func: (String, List[TabularData]) => String = null): String = {
    addHistory("history.monitoring.jms.durablesubscriptions")

    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]) = {
        // Destinations are fetched only after the subscription command succeeded and before func
        // runs, so func finds "destinations" already in the model. A failed lookup leaves Nil
        // there rather than an error.
        model.addAttribute("destinations", getDestinations(targetName, target))

        if (func == null) {
          super.success(message, data)
        } else {
          func(message, data)
        }
      }

      override def navigation() = page

      override def command(): Result = {
        // Same target rule as getDestinations: targetName "cluster" and target "c1" give
        // Map("cluster" -> "c1"), and a null target gives an empty map.
        val properties = if (target == null) Map[String, String]() else Map(targetName -> target)
        doCommand("list-jms-durable-subscriptions", properties)
      }
    })
  }

  /**
   * The callback adds the command's message to the info messages, stores the raw subscription
   * tables under "model", and returns page as the view name.
   */
  private def list(model: Model, target: String, page: String, targetName: String): String =
    base(model, target, page, targetName)((message: String, data: List[TabularData]) => {
      addInfo(message)
      model.addAttribute("model", data)
      page
    })

  private def redirect(targetName: String, target: String): String =
    buildUri("redirect:/monitoring/jms/durable/{targetName}/{target}", targetName, target)

  /**
   * Placeholders and arguments line up in order. With server, s1, sub1, c1, 1 and 20 the template
   * points at the GET message route for that subscription at offset 1 and size 20. Those GET
   * routes accept only digits for offset and size, so the arguments must be digit strings for the
   * redirect to reach them.
   */
  private def redirect(targetName: String, target: String, durablesubscriptionName: String, clientId: String, offset: String, size: String): String =
    buildUri("redirect:/monitoring/jms/durable/{targetName}/{target}/{durablesubscriptionName}/{clientId}/messages/{offset}/{size}",
      targetName, target, durablesubscriptionName, clientId, offset, size)

  /**
   * Form POST without remove, move or export parameters. Nothing is changed: the filter fields are
   * copied into redirectAttributes so they reach the GET view, and offset and size default to 1
   * and 20 when the form omits them. When one of those parameters is present, Spring prefers the
   * more specific mappings below.
   */
  @RequestMapping(value = Array("/server/{serverName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST))
  def redirectMessagesInServer(@PathVariable(value = "serverName") serverName: String,
                               @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                               @PathVariable(value = "clientId") clientId: String,
                               @RequestParam(value = "selector", required = false) selector: String,
                               @RequestParam(value = "id", required = false) id: String,
                               @RequestParam(value = "type", required = false) `type`: String,
                               @RequestParam(value = "from", required = false) from: String,
                               @RequestParam(value = "to", required = false) to: String,
                               @RequestParam(value = "offset", required = false, defaultValue = "1") offset: String,
                               @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
                               redirectAttributes: RedirectAttributes): String = {
    // Each filter is added even when null. The GET side treats null or blank values as unset
    // because it checks them with hasText.
    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    redirect("server", serverName, durablesubscriptionName, clientId, offset, size)
  }

  /**
   * Cluster twin of redirectMessagesInServer. It differs only in passing "cluster" as targetName.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST))
  def redirectMessagesInCluster(@PathVariable(value = "clusterName") clusterName: String,
                                @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                                @PathVariable(value = "clientId") clientId: String,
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

    redirect("cluster", clusterName, durablesubscriptionName, clientId, offset, size)
  }

  /**
   * The \\d+ patterns mean only digit-only offset and size segments match this mapping. Any other
   * path falls through to no handler here.
   */
  @RequestMapping(value = Array("/server/{serverName}/{durablesubscriptionName}/{clientId}/messages/{offset:\\d+}/{size:\\d+}"), method = Array(RequestMethod.GET))
  def messagesInServer(model: Model, @PathVariable(value = "serverName") serverName: String,
                       @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                       @PathVariable(value = "clientId") clientId: String,
                       @PathVariable(value = "offset") offset: String,
                       @PathVariable(value = "size") size: String,
                       @RequestParam(value = "selector", required = false) selector: String,
                       @RequestParam(value = "id", required = false) id: String,
                       @RequestParam(value = "type", required = false) `type`: String,
                       @RequestParam(value = "from", required = false) from: String,
                       @RequestParam(value = "to", required = false) to: String): String =
    messages(model, "layout:monitoring/jms/durablesubscriptions/server", "server", serverName, durablesubscriptionName, clientId, offset, size, selector, id, `type`, from, to)

  /**
   * Cluster twin of messagesInServer with the cluster layout and targetName.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{durablesubscriptionName}/{clientId}/messages/{offset:\\d+}/{size:\\d+}"), method = Array(RequestMethod.GET))
  def messagesInCluster(model: Model, @PathVariable(value = "clusterName") clusterName: String,
                        @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                        @PathVariable(value = "clientId") clientId: String,
                        @PathVariable(value = "offset") offset: String,
                        @PathVariable(value = "size") size: String,
                        @RequestParam(value = "selector", required = false) selector: String,
                        @RequestParam(value = "id", required = false) id: String,
                        @RequestParam(value = "type", required = false) `type`: String,
                        @RequestParam(value = "from", required = false) from: String,
                        @RequestParam(value = "to", required = false) to: String): String =
    messages(model, "layout:monitoring/jms/durablesubscriptions/cluster", "cluster", clusterName, durablesubscriptionName, clientId, offset, size, selector, id, `type`, from, to)

  /**
   * Runs three console commands per request, in order: the subscription list via base, the
   * destination list inside base's success, then list-jms-messages from this callback. The message
   * query starts only after the subscription list succeeded. The returned view name is whatever
   * the nested doAction returns.
   */
  def messages(model: Model, page: String, targetName: String, target: String,
               durablesubscriptionName: String, clientId: String, offset: String, size: String,
               selector: String, id: String, `type`: String, from: String, to: String): String =
    base(model, target, page, targetName)((message: String, data: List[TabularData]) => {
      addInfo(message)
      // The subscription table stays in the model next to the message detail, so the page can
      // render both.
      model.addAttribute("model", data)

      doAction(new CommandActionHandler {
        override def success(message: String, data: List[TabularData]) = {
          addInfo(message)

          // detail is a tuple of a fixed "message" label, the subscription name and the message
          // tables, for example ("message", "sub1", data).
          val detail = ("message", durablesubscriptionName, data)
          model.addAttribute("detail", detail)

          page
        }

        override def navigation() = page

        override def command(): Result = {
          // The console addresses a durable subscription as clientId, underscore, subscription
          // name, so clientId c1 and name sub1 give "c1_sub1". Each optional value below is added
          // only when StringUtils.hasText holds, meaning it is not null and contains a
          // non-whitespace character.
          var properties = Map(targetName -> target, "durable" -> (clientId + "_" + durablesubscriptionName))
          if (StringUtils.hasText(offset)) properties += "offset" -> offset
          if (StringUtils.hasText(size)) properties += "size" -> size
          // The selector is sent under the short key "s", while the other filters keep their
          // request names.
          if (StringUtils.hasText(selector)) properties += "s" -> selector
          if (StringUtils.hasText(id)) properties += "id" -> id
          if (StringUtils.hasText(`type`)) properties += "type" -> `type`
          if (StringUtils.hasText(from)) properties += "from" -> from
          if (StringUtils.hasText(to)) properties += "to" -> to

          doCommand("list-jms-messages", properties)
        }
      })
    })

  /**
   * Same URL as the plain redirect POST, but Spring chooses this mapping when the request carries
   * a remove parameter. An absent all parameter binds as false, because the Scala Boolean is a
   * primitive.
   */
  @RequestMapping(value = Array("/server/{serverName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST), params = Array("remove"))
  def removeMessagesInServer(@PathVariable(value = "serverName") serverName: String,
                             @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                             @PathVariable(value = "clientId") clientId: String,
                             @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
                             @RequestParam(value = "all", required = false) all: Boolean,
                             @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
                             redirectAttributes: RedirectAttributes,
                             @RequestParam(value = "selector", required = false) selector: String,
                             @RequestParam(value = "id", required = false) id: String,
                             @RequestParam(value = "type", required = false) `type`: String,
                             @RequestParam(value = "from", required = false) from: String,
                             @RequestParam(value = "to", required = false) to: String): String = {
    // Filters are copied here, so the redirect after deletion keeps the user's current filter in
    // the query.
    redirectAttributes.addAttribute("selector", selector)
    redirectAttributes.addAttribute("id", id)
    redirectAttributes.addAttribute("type", `type`)
    redirectAttributes.addAttribute("from", from)
    redirectAttributes.addAttribute("to", to)

    removeMessages("server", serverName, durablesubscriptionName, clientId, selectedMessages, all, size, redirectAttributes)
  }

  /**
   * Cluster twin of removeMessagesInServer.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST), params = Array("remove"))
  def removeMessagesInCluster(@PathVariable(value = "clusterName") clusterName: String,
                              @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                              @PathVariable(value = "clientId") clientId: String,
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

    removeMessages("cluster", clusterName, durablesubscriptionName, clientId, selectedMessages, all, size, redirectAttributes)
  }

  /**
   * The redirectAttributes handed to the handler already hold the filter values from the caller.
   * Navigation always goes back to offset 1 with the caller's page size.
   */
  def removeMessages(targetName: String, target: String, durablesubscriptionName: String, clientId: String,
                     selectedMessages: List[String], all: Boolean, size: String, redirectAttributes: RedirectAttributes): String =
    doAction(new CommandActionHandler(redirectAttributes) {
      private def page = redirect(targetName, target, durablesubscriptionName, clientId, "1", size)

      override def navigation() = page

      override def command(): Result = {
        // all takes precedence over the selection. When all is true, only "all" -> "true" is sent
        // and selectedMessages is ignored. Otherwise the ids are joined with commas, so List("m1",
        // "m2") becomes "id" -> "m1,m2".
        val properties = Map(targetName -> target, "durable" -> (clientId + "_" + durablesubscriptionName)) ++ (
          if (all) Map("all" -> "true") else Map("id" -> selectedMessages.mkString(",")));

        doCommand("delete-jms-messages", properties)
      }
    })

  /**
   * Here the request parameter "target" names the destination to move into, not the server. It
   * reaches moveMessages as targetDest, while the server name travels as target.
   */
  @RequestMapping(value = Array("/server/{serverName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST), params = Array("move"))
  def moveMessagesInServer(@PathVariable(value = "serverName") serverName: String,
                           @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                           @PathVariable(value = "clientId") clientId: String,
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

    moveMessages("server", serverName, durablesubscriptionName, clientId, selectedMessages, all, target, size, redirectAttributes)
  }

  /**
   * Cluster twin of moveMessagesInServer, with the same two meanings of target.
   */
  @RequestMapping(value = Array("/cluster/{clusterName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST), params = Array("move"))
  def moveMessagesInCluster(@PathVariable(value = "clusterName") clusterName: String,
                            @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                            @PathVariable(value = "clientId") clientId: String,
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

    moveMessages("cluster", clusterName, durablesubscriptionName, clientId, selectedMessages, all, target, size, redirectAttributes)
  }

  def moveMessages(targetName: String, target: String, durablesubscriptionName: String, clientId: String,
                   selectedMessages: List[String], all: Boolean, targetDest: String, size: String, redirectAttributes: RedirectAttributes): String =
    doAction(new CommandActionHandler(redirectAttributes) {
      private def page = redirect(targetName, target, durablesubscriptionName, clientId, "1", size)

      override def navigation() = page

      override def command(): Result = {
        // Same properties as for delete plus "target" -> targetDest. For server s1 and destination
        // q2, both "server" -> "s1" and "target" -> "q2" are sent, so the server name and the
        // destination never share a key.
        val properties = Map(targetName -> target, "durable" -> (clientId + "_" + durablesubscriptionName), "target" -> targetDest) ++ (
          if (all) Map("all" -> "true") else Map("id" -> selectedMessages.mkString(",")));

        doCommand("move-jms-messages", properties)
      }
    })

  /**
   * Unlike remove and move, export copies no filter fields into redirectAttributes. It takes the
   * HttpServletResponse so that success can write the file directly.
   */
  @RequestMapping(value = Array("/server/{serverName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST), params = Array("export"))
  def exportMessagesInServer(@PathVariable(value = "serverName") serverName: String,
                             @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                             @PathVariable(value = "clientId") clientId: String,
                             @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
                             @RequestParam(value = "all", required = false) all: Boolean,
                             @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
                             redirectAttributes: RedirectAttributes, response: HttpServletResponse): String =
    exportMessages("server", serverName, durablesubscriptionName, clientId, selectedMessages, all, size, redirectAttributes, response)

  @RequestMapping(value = Array("/cluster/{clusterName}/{durablesubscriptionName}/{clientId}/messages"), method = Array(RequestMethod.POST), params = Array("export"))
  def exportMessagesInCluster(@PathVariable(value = "clusterName") clusterName: String,
                              @PathVariable(value = "durablesubscriptionName") durablesubscriptionName: String,
                              @PathVariable(value = "clientId") clientId: String,
                              @RequestParam(value = "selectedMessages", required = false, defaultValue = "") selectedMessages: List[String],
                              @RequestParam(value = "all", required = false) all: Boolean,
                              @RequestParam(value = "size", required = false, defaultValue = "20") size: String,
                              redirectAttributes: RedirectAttributes, response: HttpServletResponse): String =
    exportMessages("cluster", clusterName, durablesubscriptionName, clientId, selectedMessages, all, size, redirectAttributes, response)

  /**
   * The console writes the selected messages to a temporary file whose absolute path is passed as
   * "path", and success then streams that file back. navigation still names the first message page
   * for the given size.
   */
  def exportMessages(targetName: String, target: String, durablesubscriptionName: String, clientId: String,
                     selectedMessages: List[String], all: Boolean, size: String,
                     redirectAttributes: RedirectAttributes, response: HttpServletResponse): String =
    doAction(new CommandActionHandler(redirectAttributes) {
      // Created once, when the anonymous handler is constructed and before command runs, so
      // command and success refer to the same file.
      private val file = tempFile("messages", ".xml")

      private def page = redirect(targetName, target, durablesubscriptionName, clientId, "1", size)

      override def navigation() = page

      // streams the exported file as the response body instead of navigating
      override def success(message: String, data: List[TabularData]): String = {
        // Headers are set before any bytes are copied: XML content type, the file's length, and an
        // attachment named messages.xml. FileCopyUtils.copy closes both the input stream and the
        // response stream when it finishes.
        response.setContentType("application/xml")
        response.setContentLength(file.length.toInt)
        response.setHeader("Content-Disposition", "attachment; filename=messages.xml")

        FileCopyUtils.copy(new FileInputStream(file), response.getOutputStream)
        // null is returned in place of a view name, because the response body has already been
        // written.
        null
      }

      override def command(): Result = {
        // Same selection rule as delete: all true sends "all" -> "true", otherwise the
        // comma-joined ids, alongside the target and the clientId_name durable key.
        val properties = Map(targetName -> target,
          "durable" -> (clientId + "_" + durablesubscriptionName),
          "path" -> file.getAbsolutePath) ++ (
          if (all) Map("all" -> "true") else Map("id" -> selectedMessages.mkString(",")))

        doCommand("export-jms-messages", properties)
      }
    })
}
