/*
 * Lists every custom resource through `CustomResourceTypeDao.findAll`, stores the result under the
 * model key "model" and records a history entry. It then returns the layout view name that renders
 * the list.
 */
package jeus.tool.webadmin.controller.resource.customresource

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._

import jeus.tool.webadmin.controller._
import jeus.tool.webadmin.dao.resource.customresource.CustomResourceTypeDao

@Controller
@RequestMapping(Array("/resource/customresource"))
class CustomResourceController extends BaseController {
  @Autowired
  private var customResourceTypeDao: CustomResourceTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model): String = {
    val customResources = customResourceTypeDao.findAll()

    model.addAttribute("model", customResources)
    addHistory("history.resource.custom-resource")
    "layout:resource/customresource/customresource"
  }
}
