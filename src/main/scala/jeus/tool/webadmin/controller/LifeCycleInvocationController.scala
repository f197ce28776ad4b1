/*
 * Lists every lifecycle invocation on the /domain/lifecycle page. read puts the list from
 * typeDao.findAllWithException into "model" and records a history entry. Its second block adds an
 * error message and redirects to /domain.
 */
package jeus.tool.webadmin.controller

import jeus.tool.webadmin.dao.LifecycleInvocationTypeDao
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation._
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("domain.lifeCycleInvocationController")
@RequestMapping(value=Array("/domain/lifecycle"))
class LifeCycleInvocationController extends BaseController {
  
  @Autowired
  private var typeDao : LifecycleInvocationTypeDao = _
  
  @RequestMapping(method=Array(RequestMethod.GET))
  def read(model : Model, attributes : RedirectAttributes) : String = {
    read({
      val lifecycleInvocations = typeDao.findAllWithException()
      model.addAttribute("model", lifecycleInvocations)
      
      addHistory("history.domain.lifecycle")
      "layout:lifecycle"
    }, 
    {
      // Here the goto failure message gets no argument, because this page names no single entry.
      addError(getMessage("common.config.goto.fail"), attributes)
      "redirect:/domain"
    })
  }
  
}
