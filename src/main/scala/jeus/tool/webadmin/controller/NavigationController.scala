/*
 * Serves the navigation view for a POST request. It copies the optional path and the directoryOnly
 * and multiple flags into the model for the template to read.
 */
package jeus.tool.webadmin.controller

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._

@Controller
@RequestMapping(value = Array("/navigation"))
class NavigationController extends BaseController {

  @Autowired
  private var environment: jeus.tool.webadmin.Environment = _

  @RequestMapping(method = Array(RequestMethod.POST))
  def files(@RequestParam(value = "path", required = false) path: String,
            @RequestParam(value = "directoryOnly", required = false, defaultValue = "false") directoryOnly: Boolean,
            @RequestParam(value = "multiple", required = false, defaultValue = "false") multiple: Boolean,
            model: Model): String = {

    // currentPath is added only when a path is sent, so otherwise the view finds no such
    // attribute. Both flags default to false.
    if (path != null) {
      model.addAttribute("currentPath", path)
    }
    model.addAttribute("directoryOnly", directoryOnly)
    model.addAttribute("multiple", multiple)
    "layout:navigation"
  }
}
