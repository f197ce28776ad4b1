/*
 * Renders the overview of one application across servers by running appinfo with the detail and
 * sps flags set. The first row of the first table supplies application fields and the deployment
 * time. The second table supplies per-server status pairs. A DAO record, when one exists, is shown
 * instead of an application object rebuilt from that row.
 */
package jeus.tool.webadmin.controller.applications

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import jeus.xml.binding.jeusDD.{ApplicationTypeType, DeployedApplicationType, DeploymentOptionsType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

@Controller
@RequestMapping(Array("/applications/{appId}"))
class InfoController extends AbstractApplicationController {
    @Autowired
    private var dao: DeployedApplicationTypeDao = _

    @RequestMapping(method = Array(RequestMethod.GET))
    def view(@PathVariable("appId") appId: String, model: Model, attributes: RedirectAttributes): String = {
        addHistory("history.application.info", appId)

        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = "redirect:/applications"

            override def command(): Result = {
                doCommand("appinfo", Map("id" -> appId, "detail" -> "true", "sps" -> "true"))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                // Requires at least one table holding at least one row. The columns used below are
                // 0 for id, 1 for type, 6 for path, 7 for time and 8 for plan.
                val row = data(0).getRows()(0)

                val application = dao.find(appId) match {
                    case null =>
                        val application = new DeployedApplicationType
                        application.setId(row(0).asInstanceOf[String])
                        application.setPath(row(6).asInstanceOf[String])

                        // Only String cells are applied; any other value, null included, leaves
                        // the type unset.
                        row(1) match {
                            case tpe: String => application.setType(ApplicationTypeType.fromValue(tpe))
                            case _ =>
                        }

                        row(8) match {
                            // The plan is written into existing options when present, otherwise
                            // into a newly created options object.
                            case plan: String => application.getOptions match {
                                case null =>
                                    val options = new DeploymentOptionsType
                                    options.setPlan(plan)
                                    application.setOptions(options)
                                case options => options.setPlan(plan)
                            }
                            case _ =>
                        }

                        application
                    case found => found
                }

                model.addAttribute("model", application)

                // Each row of the second table becomes a pair of column 3 followed by column 2,
                // kept in row order.
                val serverStatus = data(1).getRows.map(row => (row(3), row(2))).toList
                model.addAttribute("serverStatus", serverStatus)

                // Column 7 of the first row must be non-null, because toString is called on it
                // directly.
                val applicationTime = row(7).toString
                model.addAttribute("applicationTime", applicationTime)

                "layout:applications/application"
            }
        })
    }
}
