/*
 * Lists URL entries at GET /resource/urlsource: the DAO's full list goes into the model under
 * "model" and the list layout view is returned. A GET carrying a create parameter goes to
 * UrlsourceEditController instead, because its mapping on the same path has a params condition and
 * is more specific.
 */
package jeus.tool.webadmin.controller.resource.urlsource

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.resource.UrlEntryTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/resource/urlsource"))
class UrlsourceController extends BaseController{

  @Autowired
  private var urlEntryTypeDao:UrlEntryTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model:Model, attributes: RedirectAttributes): String = {

    val urlsource = urlEntryTypeDao.findAll
    model.addAttribute("model",urlsource)

    addHistory("history.resource.urlsourcelist")

    "layout:resource/urlsource/urlsource"
  }

}
