/*
 * Serves the session configuration page. GET renders the session view, and POST validates the
 * submitted domain configuration, saves it through DomainTypeDao if it passes, and redirects back.
 */
package jeus.tool.webadmin.controller

import javax.validation.Valid

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.dao.DomainTypeDao
import jeus.tool.webadmin.validator.SessionValidator
import jeus.xml.binding.jeusDD.DomainType

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, RequestMapping}
import org.springframework.web.bind.annotation.RequestMethod.{GET, POST}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/session"))
class SessionController extends BaseController {
  @Autowired private var domainTypeDao: DomainTypeDao = _

  @Autowired
  private var current: Current = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder) { binder.setValidator(new SessionValidator) }

  /**
   * Spring calls this before every handler in this controller, so each request reloads the
   * DomainType, and POST binds the submitted form fields onto that freshly loaded object.
   */
  @ModelAttribute("model")
  def getModel(): DomainType = domainTypeDao.find()

  @RequestMapping(method = Array(GET))
  def read(): String = {
    current.clearOnlyDatas
    current.setIs("read", true)
    domainTypeDao.find()
    addHistory("history.session")

    "layout:session/session"
  }

  @RequestMapping(method = Array(POST))
  def update(@ModelAttribute("model") @Valid domain: DomainType, result: BindingResult, attributes: RedirectAttributes): String = {
    // The error branch renders the view directly, so the rejected input and its field errors stay
    // in the model; only the success branch writes to the DAO.
    doAction(result, new DefaultActionHandler {
      def error(): String = {
        addError(getMessage("common.config.update.fail"))

        "layout:session/session"
      }

      def success(): String = {
        domainTypeDao.update(domain)
        addInfo(getMessage("common.config.update.success"), attributes)

        "redirect:/session"
      }
    })
  }

}
