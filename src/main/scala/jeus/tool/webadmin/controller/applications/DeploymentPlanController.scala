/*
 * Serves the /deployment-plans pages: listing plans, showing one plan, uninstalling a plan and
 * installing one, each by running a console command through doAction with a CommandActionHandler.
 * The GET handlers put the command's tabular data into the model and render the deployment plan
 * layout. The DELETE and PUT handlers redirect back to the list and pass their messages through
 * RedirectAttributes. DeploymentPlanVO is the form object bound for installation and carries the
 * uploaded plan file.
 */
package jeus.tool.webadmin.controller.applications

import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation.{RequestMapping, ModelAttribute, PathVariable, RequestMethod}
import java.io.{FileOutputStream, File}
import jeus.tool.console.model.TabularData
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.ui.Model
import javax.validation.Valid
import org.springframework.validation.BindingResult
import scala.beans.BeanProperty
import org.springframework.util.FileCopyUtils
import org.springframework.web.multipart.MultipartFile

@Controller
@RequestMapping(Array("/deployment-plans"))
class DeploymentPlanController extends BaseController {

  @RequestMapping(method = Array(RequestMethod.GET))
  def list(model: Model) = {
    addHistory("history.deployment-plans")

    doAction(new CommandActionHandler {
      def navigation = "layout:applications/deploymentPlan"

      def command = doCommand("deployment-plan-info")

      override def success(message: String, data: List[TabularData]) = {
        addInfo(message)

        model.addAttribute("model", data)

        navigation
      }

    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def detail(@PathVariable("name") name: String, model: Model) = {
    // Runs the list command first so the page still shows all plans, then, inside that success,
    // runs the same command for the one name. The outer success returns whatever the inner
    // doAction yields.
    doAction(new CommandActionHandler {
      def navigation = "layout:applications/deploymentPlan"

      def command = doCommand("deployment-plan-info")

      override def success(message: String, data: List[TabularData]) = {
        addInfo(message)

        model.addAttribute("model", data)

        doAction(new CommandActionHandler {
          def command = doCommand("deployment-plan-info", Map("name" -> name))

          def navigation = "layout:applications/deploymentPlan"

          override def success(message: String, data: List[TabularData]) = {
            // Only the inner message is kept, paired with the name; the inner tabular data is not
            // used.
            model.addAttribute("detail", (name, message))

            navigation
          }
        })
      }

    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def uninstall(@PathVariable("name") name: String, attributes: RedirectAttributes) = {
    doAction(new CommandActionHandler(attributes) {
      def command = {
        val properties = Map(
          "plan" -> name
        )

        // The plan name is sent under the key plan, not name.
        doCommand("uninstall-deployment-plan", properties)
      }

      def navigation = "redirect:/deployment-plans"
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def install(@ModelAttribute("model") @Valid install: DeploymentPlanVO, result: BindingResult, attributes: RedirectAttributes) = {
    // The binding result goes to doAction together with the handler, so errors from validating the
    // form reach it.
    doAction(result, new CommandActionHandler(attributes) {
      def command = {
        // Only the path property gets a converter: its value becomes a file location under TEMPDIR
        // through pathConverter.
        val pathConverters = Map[String, Option[Any] => String]("path" -> (path => pathConverter(TEMPDIR, path)))

        val properties = toProperties(install, converters = pathConverters)

        // the uploaded plan is stored at the converted path before the command runs
        if (properties.contains("path")) {
          FileCopyUtils.copy(install.path.getInputStream, new FileOutputStream(new File(properties("path"))))
        }

        doCommand("_install-deployment-plan-on-das", properties)
      }

      def navigation = "redirect:/deployment-plans"
      }
    )
  }

}

case class DeploymentPlanVO(
    @BeanProperty var name: String = null,
    @BeanProperty var force: Boolean = false,
    @BeanProperty var path: MultipartFile = null
) {
  /**
   * The no-argument constructor lets the form object be created empty before binding fills its
   * bean properties.
   */
  def this() = this(null, false, null)
}
