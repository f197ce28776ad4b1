/*
 * Serves the web admin's cluster page and sends cluster start, stop, suspend and resume requests
 * to the console as commands. The GET handler loads cluster definitions from the DAO, runs
 * "list-clusters" and pairs each definition with a running flag taken from the command's result
 * table. The POST handlers share the /{clusterName} path and Spring picks one by which request
 * parameter is present (start, stop, suspend or resume). Each POST builds command properties, runs
 * them through doAction with a CommandActionHandler, and redirects back to /clusters with its
 * messages stored as flash info or errors.
 */
package jeus.tool.webadmin.controller.clusters

import scala.beans.BeanProperty
import scala.collection.JavaConversions._

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.console.model.Result
import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.Current

import jeus.xml.binding.jeusDD.ClusterType

import javax.validation.Valid

/**
 * Form object bound from the start request; when passed to toProperties its name field is renamed
 * to "cluster", and the three flags stay false unless the form sets them.
 */
case class StartClusterVO (
        @BeanProperty var name: String,
        @BeanProperty var force: Boolean = false,
        @BeanProperty var standby: Boolean = false,
        @BeanProperty var seq: Boolean = false) {

    /**
     * Spring's data binding needs a no-arg constructor to create the object before it calls the
     * bean setters.
     */
    def this() = this(null, false, false, false)
}

/**
 * timeout is a boxed java.lang.Long so that it can stay null when the form leaves it empty; it is
 * sent as "to".
 */
case class StopClusterVO (
        @BeanProperty var name: String,
        @BeanProperty var timeout: java.lang.Long = null,
        @BeanProperty var force: Boolean = false,
        @BeanProperty var graceful: Boolean = false) {

    def this() = this(null, null, false, false)

}

/**
 * Gives the view one ClusterType together with whether list-clusters reported that cluster as
 * running.
 */
case class ClusterTypeWrapper(cluster: ClusterType, running: Boolean) {

    def name: String = cluster.getName

    /**
     * Returns an empty list when the definition has no servers element, so the view can always
     * iterate the result.
     */
    def servers: List[String] = {
        val servers = cluster.getServers

        if (servers == null)
            List[String]()
        else
            servers.getServerName.toList
    }
}

@Controller
@RequestMapping(Array("/clusters"))
class ClustersController extends BaseController {

    @Autowired
    private var current: Current = _;
    @Autowired
    private var clusterTypeDao: ClusterTypeDao = _;

    @RequestMapping(method = Array(RequestMethod.GET))
    def read(model: Model) = {

        // Loaded before doAction so that both the success and the error callbacks build rows from
        // the same list.
        val clusters = this.clusterTypeDao.findAll()
        
        addHistory("history.clusters.cluster")

        doAction(new CommandActionHandler {

            def navigation = "layout:/clusters/clusters"

            def command: Result = doCommand("list-clusters")

            override def success(message: String, data: List[TabularData]) = {
                // Only the first table of the result is read; each of its rows describes one
                // cluster by name.
                val rows = data(0).getRows()

                val result = merge(clusters) { name =>
                    // Example: definitions A and B with a single row for A whose column 4 is true
                    // give A running and B stopped, because a cluster with no row is treated as
                    // not running.
                    rows.find(row => row.get(0) == name) match {
                        case None => false
                        // Uses equality with true, so the cell counts as running only when it
                        // holds a boolean true value.
                        case Some(row) => row.get(4) == true
                    }
                }

                // isRuntime is added to the model only on success; the error path leaves it unset.
                var isRuntime = current.runtime != null

                model.addAttribute("isRuntime", isRuntime)

                model.addAttribute("model", result)
                navigation
            }

            override def error(message: String, data: List[TabularData]) = {

                // When list-clusters fails the page still renders every definition, each marked as
                // not running.
                val result = merge(clusters) { name =>
                    false
                }

                model.addAttribute("model", result)
                navigation
            }
        })
    }

    /**
     * The result keeps the DAO's order; running receives each cluster's name and returns its flag.
     */
    private def merge(clusters: List[ClusterType])(running: (String => Boolean)) =
        for (c <- clusters) yield ClusterTypeWrapper(c, running(c.getName))


    /**
     * 클러스터 기동
     */
    @RequestMapping(value = Array("/{clusterName}"), method = Array(RequestMethod.POST), params = Array("start"))
    def startcluster(
        @PathVariable("clusterName") clusterName: String,
        @ModelAttribute("model") @Valid startcluster: StartClusterVO,
        errors: BindingResult,
        attributes: RedirectAttributes) = {

        doAction(errors, new CommandActionHandler(attributes) {

            def navigation = "redirect:/clusters"

            def command: Result = {
                // The rename map makes the command receive "cluster" in place of the bean property
                // "name".
                val properties = toProperties(startcluster, rename = {
                    Map("name" -> "cluster")
                })
                doCommand("start-cluster", properties)
            }

            override def error(message: String, data: List[TabularData]) = {

                addError(message, attributes)

                // Each detail row becomes "column 0 : column 1" and is added after the main
                // message.
                val messages = getMessages(data, row =>
                    row(0) + " : " + row(1)
                )

                for (message <- messages) {
                    addError(message, attributes)
                }
                navigation
            }

            override def success(message: String, data: List[TabularData]) = {

                addInfo(message, attributes)

                val messages = getMessages(data, row =>
                    row(0) + " : " + row(1)
                )

                for (message <- messages) {
                    addInfo(message, attributes)
                }

                "redirect:/clusters"
            }
        })
    }


    /**
     * 클러스터 중지
     */
    @RequestMapping(value = Array("/{clusterName}"), method = Array(RequestMethod.POST), params = Array("stop"))
    def stopcluster(
        @PathVariable("clusterName") clusterName: String,
        @ModelAttribute("model") @Valid stopcluster: StopClusterVO,
        errors: BindingResult,
        attributes: RedirectAttributes) = {

        doAction(errors, new CommandActionHandler(attributes) {

            def navigation = "redirect:/clusters"

            def command: Result = {
                val properties = toProperties(stopcluster, rename = {
                    // Renames both fields: name becomes "cluster" and timeout becomes "to".
                    Map("name" -> "cluster", "timeout" -> "to")
                })
                doCommand("stop-cluster", properties)
            }

            override def error(message: String, data: List[TabularData]) = {

                addError(message, attributes)

                val messages = getMessages(data, row =>
                    row(0) + " : " + row(1)
                )

                for (message <- messages) {
                    addError(message, attributes)
                }

                navigation
            }

            override def success(message: String, data: List[TabularData]) = {

                addInfo(message, attributes)

                val messages = getMessages(data, row =>
                    row(0) + " : " + row(1)
                )

                for (message <- messages) {
                    addInfo(message, attributes)
                }

                "redirect:/clusters"
            }
        })
    }


    /**
     * 서버 일시 중지
     */
    @RequestMapping(value = Array("/{clusterName}"), method = Array(RequestMethod.POST), params = Array("suspend"))
    def suspend(attributes: RedirectAttributes,
                @PathVariable("clusterName") clusterName: String) =
        // Suspends through the server command, scoped to this cluster by the "clusters" property.
        command(attributes, clusterName, (clusterName) =>
            doCommand("suspend-server", Map("clusters" -> clusterName))
        )

    /**
     * 서버 일시 중지 풀림
     */
    @RequestMapping(value = Array("/{clusterName}"), method = Array(RequestMethod.POST), params = Array("resume"))
    def resume(attributes: RedirectAttributes,
               @PathVariable("clusterName") clusterName: String) =
        // Resumes through the server command, using the same "clusters" property as suspend.
        command(attributes, clusterName, (clusterName) =>
            doCommand("resume-server", Map("clusters" -> clusterName))
        )

    /**
     * Shared by suspend and resume; it takes no BindingResult, so it uses the doAction overload
     * without validation errors. On both success and error it redirects to /clusters with the
     * messages as flash attributes.
     */
    private def command(attributes: RedirectAttributes, clusterName: String, runCommand: Command) = {
        doAction(new CommandActionHandler(attributes) {

            override def success(message: String, data: List[TabularData]) = {

                addInfo(message, attributes)

                val messages = getMessages(data, row =>
                    row(0) + " : " + row(1)
                )

                for (message <- messages) {
                    addInfo(message, attributes)
                }

                "redirect:/clusters"
            }

            def navigation = "redirect:/clusters"

            override def error(message: String, data: List[TabularData]) = {

                addError(message, attributes)

                val messages = getMessages(data, row =>
                    row(0) + " : " + row(1)
                )

                for (message <- messages) {
                    addError(message, attributes)
                }
                navigation
            }

            def command: Result = {
                // The handler's command only calls the function it was given with the path's
                // cluster name.
                runCommand(clusterName)
            }
        })
    }

    /**
     * A function from a cluster name to the Result of running a console command for it.
     */
    private type Command = String => Result
}
