/*
 * Spring MVC controller under /backup that lists stored domain configuration backups, shows one of
 * them, and rolls back to one. Each handler passes an anonymous CommandActionHandler to doAction.
 * Its command() names the console command, its success(...) handles the returned message and data,
 * and navigation names the view. Rollback parses the downloaded backup XML and saves it through
 * the injected ConfigurationManager.
 */
package jeus.tool.webadmin.controller;

import jeus.tool.webadmin.config.{ConfigurationManager, RootType}
import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.XMLUtils

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller 
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(Array("/backup"))
class BackupController extends BaseController {
  @Autowired
  private var configurationManager: ConfigurationManager = _
  
  @RequestMapping(method = Array(RequestMethod.GET))
  def list(model : Model): String = {
    // add history
    addHistory("history.backup");

    doAction(new CommandActionHandler {
      override def success(message: String, data : List[TabularData]) : String = {
        addInfo(message);
        model.addAttribute("model", data);
        navigation;
      }

      override def navigation: String = "layout:backup";
      override def command() = doCommand("show-config");
    });
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def detail(@PathVariable("name") name: String, model: Model): String = {
    doAction(new CommandActionHandler() {
      override def navigation() = "layout:backup";
      override def command() = doCommand("show-config");
      override def success(message: String, data : List[TabularData]): String = {
        addInfo(message);
        model.addAttribute("model", data);
        
        // The nested call runs only inside the first handler's success, so _download-config
        // follows show-config. Its result string becomes the outer handler's result.
        doAction(new CommandActionHandler() {
          override def command() = doCommand("_download-config", Map("name" -> name));
          override def navigation() = "layout:backup";
          override def success(message: String, data: List[TabularData]) = {
            // The command message holds the backup's content and is exposed as a (name, content)
            // pair.
            model.addAttribute("detail", (name, message));
            navigation;
          }
        });
      }
    });
  }
  
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def rollback(model: Model, attributes: RedirectAttributes, @PathVariable("name") name: String): String = {
    // Built with the RedirectAttributes because this handler ends in a redirect rather than a
    // rendered view.
    doAction(new CommandActionHandler(attributes) {
      override def navigation() = "redirect:/backup";
      
      override def success(message: String, data: List[TabularData]): String = {
        try {
          // The downloaded message is the backup XML. If parsing fails, the save is skipped.
          val domainType = XMLUtils.toJAXB(classOf[jeus.xml.binding.jeusDD.DomainType], message);
          
          addInfo(getMessage("backup.rollback.success", name));
          // The success message is added before saving, so a failing save shows both the success
          // message and the error messages.
          configurationManager.save(RootType.domain, domainType);
        } catch {
          case e : Throwable =>
            addError(getMessage("backup.rollback.fail", name));
            addError(e.getMessage);
            info("fail to import domain.", e);
        }
        
        // Redirects back to the list whether or not the rollback worked.
        navigation;
      } 
      
      override def command() = doCommand("_download-config", Map("name" -> name));
    });
  }
}
