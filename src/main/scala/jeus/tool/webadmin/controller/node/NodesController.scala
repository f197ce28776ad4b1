/*
 * Lists nodes and runs install-jeus or uninstall-jeus for a named node. Both changes share the
 * same POST path and are told apart by a request parameter. After either one, the browser is
 * redirected to the node list.
 */
package jeus.tool.webadmin.controller.node

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.console.model.Result
import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler

@Controller
@RequestMapping(value = Array("/nodes"))
class NodesController extends BaseController {

  @RequestMapping(method = Array(RequestMethod.GET))
  def list(model: Model): String = {
    addHistory("history.nodes");
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message);
        model.addAttribute("model", data)
        "layout:node/nodes"
      }
      override def navigation() = "layout:node/nodes"
      // Uses the single-argument doCommand form, so no option map is passed.
      override def command(): Result = doCommand("list-nodes");
    })
  }

  /**
   * params = Array("install") limits this mapping to requests that carry an install parameter,
   * which separates it from uninstall on the same path and method.
   */
  @RequestMapping(value = Array("/{name}"), params = Array("install"), method = Array(RequestMethod.POST))
  def install(attributes: RedirectAttributes,
    @PathVariable("name") name: String) = {
    doAction(new CommandActionHandler(attributes) {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message, attributes);
        "redirect:/nodes"
      }
      override def navigation() = "redirect:/nodes"
      // The node name is appended to the command text, so a name of node1 yields "install-jeus
      // node1", not an option map entry.
      override def command(): Result = doCommand("install-jeus " + name);
    })
  }

  @RequestMapping(value = Array("/{name}"), params = Array("uninstall"), method = Array(RequestMethod.POST))
  def uninstall(attributes: RedirectAttributes,
    @PathVariable("name") name: String) = {
    doAction(new CommandActionHandler(attributes) {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message, attributes);
        "redirect:/nodes"
      }
      override def navigation() = "redirect:/nodes"
      // Built like install: for node1 the command text is "uninstall-jeus node1".
      override def command(): Result = doCommand("uninstall-jeus " + name);
    })
  }
}
