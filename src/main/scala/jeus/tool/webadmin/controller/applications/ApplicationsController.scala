/*
 * Spring MVC controllers under /applications list deployed applications, act on selected ones
 * (start, stop, uninstall, deploy, undeploy) and show and submit a deploy form. Each handler
 * builds a CommandActionHandler whose command() sends a console command through doCommand and
 * whose navigation() names the view or redirect, then hands it to doAction. DeploySupport adds
 * model attributes to every request of a controller that mixes it in: virtual hosts, clusters,
 * servers, security domains and plans. It also maps a DeployVO to command options. DeployVO and
 * UndeployVO are mutable bean-style form objects that Spring fills by binding.
 */
package jeus.tool.webadmin.controller.applications

import javax.validation.Valid
import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.ServerTypeDao
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.VirtualHostTypeDao
import jeus.tool.webadmin.validator.application.DeployVOValidator
import jeus.xml.binding.jeusDD.ServerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.beans.BeanProperty
import scala.collection.JavaConversions._

/**
 * The self-type means this trait can only be mixed into an AbstractApplicationController, which
 * supplies doCommand, toProperties and the target and security-domain lookups used below.
 */
trait DeploySupport { self: AbstractApplicationController =>
    @Autowired
    private var serverDao: ServerTypeDao = _
    @Autowired
    private var vhostDao: VirtualHostTypeDao = _

    /**
     * Gathers the virtual host names of every given server and removes duplicates through a Set,
     * so order is not kept; two servers that both host "v1" give a single "v1".
     */
    private def getVirtualHosts(servers: List[ServerType]): List[String] =
        servers.flatMap {
            server => vhostDao.findAll(server.getName).map {
                _.getVirtualHostName
            }
        }.toSet.toList

    @ModelAttribute("allVirtualHosts")
    def getVirtualHosts(): List[String] = {
        getVirtualHosts(serverDao.findAll())
    }

    /**
     * Exposes the cluster targets under the model name "allClusters", whatever the Scala method is
     * called.
     */
    @ModelAttribute("allClusters")
    def allVirtualHosts: List[String] = getClusterTargets()

    @ModelAttribute("allServers")
    def allServers: List[String] = getServerTargets()

    @ModelAttribute("securityDomainNames")
    def securityDomainNames(): List[String] = getSecurityDomainNames()

    @ModelAttribute("plans")
    def plans(): List[String] = {
        // An error result gives an empty plan list, so the page still renders. Otherwise the first
        // column of every row in every returned table becomes a plan name.
        doCommand("deployment-plan-info") match {
            case result if result.isError => Nil
            case result => result.getData.flatMap {
                _.getRows.map {
                    _(0).toString
                }
            }.toList
        }
    }

    /**
     * The keys map renames bean properties to command option names; for example,
     * autoRedeployInterval is sent as "auto" and selectedID as "id".
     */
    def toProperties(deploy: DeployVO): Map[String, String] = {
        toProperties(deploy,
            includes = List("onlyDistribute"),
            keys = Map("selectedID" -> "id", "moduleType" -> "type", "classLoading" -> "cl",
                "autoRedeployInterval" -> "auto", "securityDomainName" -> "security", "keepGenerated" -> "keep", "fastDeploy" -> "fast"))
    }
}

@Controller
@RequestMapping(Array("/applications"))
class ApplicationsController extends AbstractApplicationController with DeploySupport {
    /**
     * This field is separate from the private vhostDao in DeploySupport; both are injected.
     */
    @Autowired
    private var vhostDao: VirtualHostTypeDao = _
    @Autowired
    private var dao: DeployedApplicationTypeDao = _

    @RequestMapping(method = Array(RequestMethod.GET))
    def list(model: Model): String = {
        addHistory("history.application.list")

        doAction(new CommandActionHandler {

            override def navigation(): String = "layout:applications/applications"

            override def command(): Result = doCommand("appinfo")

            import model._

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)
                // Only the first table is used, with one row per application and its ID in column
                // 0, so a result with no tables fails here.
                val tData = data(0)

                addAttribute("model", tData)
                // Builds a map from application ID to its targets, which costs one DAO lookup for
                // each listed application.
                addAttribute("targets", getTargets(tData.getRows.map {
                    _(0).toString
                }.toList)
                )

                "layout:applications/applications"
            }
        })
    }

    // (servers, clusters, virtual hosts) the application is deployed to
    private def getTarget(id: String): (List[String], List[String], List[String]) = {
        val application = dao.findWithOutXMLSAVE(true, id)
        val targets = application.getTargets
        // An application with no targets element gets three empty lists instead of failing on
        // null.
        if (targets == null) {
            (Nil, Nil, Nil)
        } else {
            val servers = targets.getServer.map {
                _.getName
            }.toList
            val clusters = targets.getCluster.map {
                _.getName
            }.toList

            (servers, clusters, getVirtualHostsFromString(servers))
        }
    }

    /**
     * Works like DeploySupport's lookup but starts from server names, deduplicating the host names
     * through a Set.
     */
    private def getVirtualHostsFromString(servers: List[String]): List[String] =
        servers.flatMap { server =>
            vhostDao.findAll(server).map {
                _.getVirtualHostName
            }
        }.toSet.toList

    private def getTargets(applicationIDs: List[String]): Map[String, (List[String], List[String], List[String])] = {
        // A repeated ID simply replaces its earlier entry in the map.
        applicationIDs.foldLeft(Map[String, (List[String], List[String], List[String])]()) { (result, id) =>
            result + (id -> getTarget(id))
        }
    }

    /**
     * Joins the selected IDs with commas after the command name. For example, "stop-application"
     * with IDs app1 and app2 sends "stop-application app1,app2" with the option concurrent=true or
     * false.
     */
    private def action(action: String, selectedID: List[String], concurrent: Boolean, attributes: RedirectAttributes): String =
        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = "redirect:/applications"

            override def command(): Result = doCommand(s"$action ${selectedID.mkString(",")}", Map[String, String]("concurrent" -> concurrent.toString))
        })

    @RequestMapping(method = Array(RequestMethod.POST), params = Array("uninstall"))
    def uninstall(@RequestParam(value = "selectedID", required = false, defaultValue = "") selectedID: List[String],
                  @RequestParam(value = "concurrent", required = false) concurrent: Boolean,
                  attributes: RedirectAttributes) =
        action("uninstall-application", selectedID, concurrent, attributes)

    @RequestMapping(method = Array(RequestMethod.POST), params = Array("stop"))
    def stop(@RequestParam(value = "selectedID", required = false, defaultValue = "") selectedID: List[String],
             @RequestParam(value = "concurrent", required = false) concurrent: Boolean,
             attributes: RedirectAttributes) =
        action("stop-application", selectedID, concurrent, attributes)

    @RequestMapping(method = Array(RequestMethod.POST), params = Array("start"))
    def start(@RequestParam(value = "selectedID", required = false, defaultValue = "") selectedID: List[String],
              @RequestParam(value = "concurrent", required = false) concurrent: Boolean,
              attributes: RedirectAttributes) =
        action("start-application", selectedID, concurrent, attributes)

    /**
     * Shares the "deploy" parameter with the handler below; when "installed" is also present,
     * Spring picks that more specific mapping.
     */
    @RequestMapping(method = Array(RequestMethod.POST), params = Array("deploy"))
    def deploy(@RequestParam(value = "selectedID", required = false, defaultValue = "") selectedID: List[String],
               @RequestParam(value = "concurrent", required = false) concurrent: Boolean,
               attributes: RedirectAttributes) =
        action("deploy-application", selectedID, concurrent, attributes)

    @RequestMapping(method = Array(RequestMethod.POST), params = Array("deploy", "installed"))
    def deploy(@ModelAttribute("model") @Valid deploy: DeployVO, attributes: RedirectAttributes): String = {
        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = "redirect:/applications"

            override def command(): Result = {
                val properties: Map[String, String] = toProperties(deploy)

                // The same options go to both commands; onlyDistribute only chooses between
                // distributing and deploying.
                if (deploy.getOnlyDistribute)
                    doCommand("distribute-application", properties)
                else
                    doCommand("deploy-application", properties)
            }
        })
    }
}

/**
 * Form object for undeploy. Its mutable bean properties let Spring bind request fields, and the
 * no-argument constructor at the end lets Spring create it.
 */
case class UndeployVO(@BeanProperty var selectedID: List[String] = Nil,
                      @BeanProperty var timeout: java.lang.Long = null,
                      @BeanProperty var graceful: String = null,
                      @BeanProperty var force: Boolean = false,
                      @BeanProperty var concurrent: Boolean = false) {
    def this() = this(Nil, null, null, false, false)
}

@Controller
@RequestMapping(Array("/applications"))
class UndeployController extends AbstractApplicationController {
    @RequestMapping(method = Array(RequestMethod.POST), params = Array("undeploy"))
    def undeploy(@ModelAttribute("model") @Valid undeploy: UndeployVO, errors: BindingResult, model: Model, attributes: RedirectAttributes): String = {
        // Binding and validation errors are passed to doAction along with the handler.
        doAction(errors, new CommandActionHandler(attributes) {
            override def command(): Result = {
                // The properties map is a var because the graceful choice is added as extra flags
                // below.
                var properties = toProperties(undeploy, List("graceful"),
                    Map("timeout" -> "to", "selectedID" -> "id"))

                // Each graceful value becomes its own flag; for example, "old" adds old=true. A
                // null or any other value matches only the wildcard and adds nothing.
                undeploy.getGraceful match {
                    case "new" => properties += ("new" -> "true")
                    case "old" => properties += ("old" -> "true")
                    case "all" => properties += ("all" -> "true")
                    case _ =>
                }
                doCommand("undeploy-application", properties)
            }

            override def navigation(): String = "redirect:/applications"
        })
    }
}

/**
 * Deploy form object, bound from the deploy page. The path parameter becomes a list through the
 * editor registered in DeployController.
 */
case class DeployVO(@BeanProperty var selectedID: List[String] = Nil,
                    @BeanProperty var id: String = null,
                    @BeanProperty var path: List[String] = Nil,
                    @BeanProperty var servers: List[String] = Nil,
                    @BeanProperty var clusters: List[String] = Nil,
                    @BeanProperty var all: Boolean = false,
                    @BeanProperty var moduleType: String = null,
                    @BeanProperty var virtualHost: String = null,
                    @BeanProperty var classLoading: String = null,
                    @BeanProperty var autoRedeployInterval: java.lang.Long = null,
                    @BeanProperty var securityDomainName: String = null,
                    @BeanProperty var keepGenerated: Boolean = false,
                    @BeanProperty var shared: Boolean = false,
                    @BeanProperty var onlyDistribute: Boolean = false,
                    @BeanProperty var fastDeploy: Boolean = false,
                    @BeanProperty var staging: Boolean = false,
                    @BeanProperty var upgrade: Boolean = false,
                    @BeanProperty var plan: String = null,
                    @BeanProperty var contextPath: String = null,
                    @BeanProperty var concurrent: Boolean = false) {
    /**
     * No-argument constructor with the same defaults as the primary one, for Spring's bean
     * instantiation.
     */
    def this() = this(Nil, null, Nil, Nil, Nil, false, null, null, null, null, null, false, false, false, false,
        false, false, null, null, false)
}

@Controller
@RequestMapping(Array("/applications"))
class DeployController extends AbstractApplicationController with DeploySupport {
    /**
     * Applies only to the attribute named "model". It sets DeployVOValidator as the validator and
     * converts the path field to List[String] through ListOfStringPropertyEditor.
     */
    @InitBinder(Array("model"))
    def initBinder(binder: WebDataBinder): Unit = {
        binder.setValidator(new DeployVOValidator)
        binder.registerCustomEditor(classOf[List[String]], "path", new ListOfStringPropertyEditor)
    }

    @RequestMapping(method = Array(RequestMethod.GET), params = Array("deploy"))
    def deploy(model: Model): String = {
        // Starts the form from an empty DeployVO, so every field shows its default.
        model.addAttribute("model", new DeployVO)

        addHistory("history.application.deploy")
        "layout:applications/deploy"
    }

    /**
     * A POST without the "deploy" parameter lands here. navigation() points back at the form view,
     * while the goToSuccess override points to the list redirect.
     */
    @RequestMapping(method = Array(RequestMethod.POST))
    def deploy(@ModelAttribute("model") @Valid deploy: DeployVO, errors: BindingResult, attributes: RedirectAttributes): String = {
        doAction(errors, new CommandActionHandler(attributes) {
            override def navigation(): String = "layout:applications/deploy"

            override def goToSuccess: String = "redirect:/applications"

            override def command(): Result = {
                val properties: Map[String, String] = toProperties(deploy)

                // Like the list page's deploy, onlyDistribute selects distribute-application over
                // deploy-application, with the same mapped options.
                if (deploy.getOnlyDistribute)
                    doCommand("distribute-application", properties)
                else
                    doCommand("deploy-application", properties)
            }
        })
    }
}
