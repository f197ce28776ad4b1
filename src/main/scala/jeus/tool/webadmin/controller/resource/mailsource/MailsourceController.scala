/*
 * Spring MVC controller for the mail source list page. A GET loads every mail entry from
 * MailEntryTypeDao, exposes the entries as "model", records a history entry and renders the list
 * layout.
 */
package jeus.tool.webadmin.controller.resource.mailsource

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.resource.MailEntryTypeDao

import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model

@Controller
@RequestMapping(value = Array("/resource/mailsource"))
class MailsourceController extends BaseController {
  @Autowired
  private var mailEntryTypeDao: MailEntryTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes): String = {

    // This handles the plain GET on the shared base path. Requests that carry the create parameter
    // go to MailEntryController instead.
    val mailsource = mailEntryTypeDao.findAll()
    model.addAttribute("model", mailsource)
    addHistory("history.resources.mailsource")
    "layout:resource/mailsource/mailsource"
  }
}
