/*
 * Spring MVC controller that lists the lifecycle invocations of one cluster at GET
 * /clusters/{clusterName}/lifecycle. The first block passed to BaseController.read loads them
 * through LifecycleInvocationTypeDao and renders the lifecycle layout. The second block records an
 * error and redirects to /clusters.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.clusters.cluster.LifecycleInvocationTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("cluster.lifeCycleInvocationController")
@RequestMapping(value = Array("/clusters/{clusterName}/lifecycle"))
class LifeCycleInvocationController extends BaseController {

  @Autowired
  private var typeDao: LifecycleInvocationTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("clusterName") clusterName: String): String = {
    read(
      // go page
      {
        // The "WithException" lookup can raise an error, for example for an unknown cluster.
        val lifecycleInvocations = typeDao.findAllWithException(clusterName)

        model.addAttribute("model", lifecycleInvocations)

        addHistory("history.clusters.lifecycle")

        "layout:clusters/cluster/lifecycle"
      },

      // error
      {
        // The fallback goes to the cluster list, since the requested cluster's own page could not
        // be built.
        addError(getMessage("common.config.goto.fail", clusterName), attributes)
        "redirect:/clusters"
      }
    )
  }

}
