/*
 * Serves the detail pages of one deployed application on one server, plus its EJB beans, EAR
 * modules, servlet thread information and a web-context reload. Each handler records a history
 * entry, then passes doAction an anonymous CommandActionHandler. The handler's command() runs a
 * console command built from the path variables, and its success() puts the returned tables into
 * the model as "model" and names a layout view. Its navigation() gives a redirect target one level
 * up. The injected DAO is read only when the top-level page has to work out the application type.
 */
package jeus.tool.webadmin.controller.applications

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/applications/{applicationID}/{serverName}"))
class DetailInfoController extends AbstractApplicationController {
    /**
     * Filled by Spring field injection, and read only by getApplicationType to look up the stored
     * record of an application.
     */
    @Autowired
    private var dao: DeployedApplicationTypeDao = _

    @RequestMapping(method = Array(RequestMethod.GET))
    def view(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        // The history entry is added before the command runs, so it is recorded whatever the
        // command outcome.
        addHistory("history.application.info.detail", applicationID)

        doAction(new CommandActionHandler(attributes) {
            // The top-level detail page has no parent page inside the application, so its
            // navigation goes to the whole application list.
            override def navigation(): String = {
                "redirect:/applications"
            }

            override def command(): Result = {
                // Only the server, id and detail flag are sent; the narrower pages below add bean
                // or module keys to this same appinfo request.
                doCommand("appinfo", Map("server" -> serverName,
                    "id" -> applicationID,
                    "detail" -> "true"))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                model.addAttribute("model", data)

                // Passing null means the DAO lookup always decides here; a blank result leads to
                // the table-count fallback below.
                val appType: String = getApplicationType(applicationID, null)

                if (StringUtils.hasText(appType)) {
                    model.addAttribute("applicationType", appType)
                } else {
                    // Without a stored type, the number of returned tables picks one. One table
                    // gives EAR, two give EJB and five give WAR. Any other count, such as three,
                    // leaves applicationType out of the model entirely.
                    if (data.size == 1)
                        model.addAttribute("applicationType", "EAR")
                    else if (data.size == 2)
                        model.addAttribute("applicationType", "EJB")
                    else if (data.size == 5)
                        model.addAttribute("applicationType", "WAR")
                }

                "layout:applications/detail"
            }
        })
    }

    // Uses the given type if present, otherwise the type of the deployed application, or null.
    private def getApplicationType(applicationID: String, applicationType: String): String = {
        // hasText rejects null, empty and whitespace-only values, so a blank argument also
        // triggers the DAO lookup.
        if (StringUtils.hasText(applicationType))
            applicationType
        else {
            // A missing record and a record with no type both yield null, which sends view into
            // its table-count fallback.
            val found = dao.find(applicationID)
            if (found != null) {
                val tpe = found.getType
                if (tpe == null) null else tpe.toString
            }
            else
                null
        }
    }

    /**
     * Bean page of a standalone EJB application. Its navigation returns to the application detail
     * page, and its command adds the bean name to the request view sends.
     */
    @RequestMapping(value = Array("/ejb/{beanName}"), method = Array(RequestMethod.GET))
    def bean(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        @PathVariable("beanName") beanName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        addHistory("history.application.info.detail.ejb.bean", applicationID, beanName)

        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = {
                buildUri("redirect:/applications/{applicationID}/{serverName}", applicationID, serverName)
            }

            override def command(): Result = {
                doCommand("appinfo", Map("server" -> serverName,
                    "id" -> applicationID,
                    "detail" -> "true",
                    "bean" -> beanName))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                model.addAttribute("model", data)

                "layout:applications/ejbbean"
            }
        })
    }

    /**
     * The path pattern accepts only ejb or war as moduleType. The value shapes the URL but is not
     * sent in the command, which names the module by moduleName alone.
     */
    @RequestMapping(value = Array("/ear/{moduleType:ejb|war}/{moduleName}"), method = Array(RequestMethod.GET))
    def module(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        @PathVariable("moduleType") moduleType: String,
        @PathVariable("moduleName") moduleName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        // The history entry names the module rather than the application alone, so the trail shows
        // which module was opened.
        addHistory("history.application.info.detail.ear.module", applicationID, moduleName)

        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = {
                buildUri("redirect:/applications/{applicationID}/{serverName}", applicationID, serverName)
            }

            override def command(): Result = {
                doCommand("appinfo", Map("server" -> serverName,
                    "id" -> applicationID,
                    "detail" -> "true",
                    "module" -> moduleName))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                model.addAttribute("model", data)

                "layout:applications/moduleInEar"
            }
        })
    }

    @RequestMapping(value = Array("/ear/{moduleType:ejb|war}/{moduleName}/{beanName}"), method = Array(RequestMethod.GET))
    def beanInModule(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        @PathVariable("moduleType") moduleType: String,
        @PathVariable("moduleName") moduleName: String,
        @PathVariable("beanName") beanName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        // Three arguments go to this history key: the application, the module and the bean.
        addHistory("history.application.info.detail.ear.module.ejb", applicationID, moduleName, beanName)

        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = {
                // Navigation always goes to the ejb module page, whatever moduleType the request
                // path carried.
                buildUri("redirect:/applications/{applicationID}/{serverName}/ear/ejb/{moduleName}",
                    applicationID,
                    serverName,
                    moduleName)
            }

            // Both module and bean are sent, so the command is narrowed to one bean inside the
            // named module.
            override def command(): Result = {
                doCommand("appinfo", Map("server" -> serverName,
                    "id" -> applicationID,
                    "detail" -> "true",
                    "module" -> moduleName,
                    "bean" -> beanName))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                model.addAttribute("model", data)

                "layout:applications/ejbInModule"
            }
        })
    }

    /**
     * Thread page for a web context inside an EAR. The command uses only the server and context
     * name, while applicationID and moduleName serve only navigation and history.
     */
    @RequestMapping(value = Array("/ear/thread/{moduleName}/{contextName}"), method = Array(RequestMethod.GET))
    def threadInfoInModule(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        @PathVariable("moduleName") moduleName: String,
        @PathVariable("contextName") contextName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        addHistory("history.application.info.detail.ear.module.thread", applicationID, contextName)

        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = {
                // Returns to the war module page for moduleName, with the module type segment
                // fixed to war.
                buildUri("redirect:/applications/{applicationID}/{serverName}/ear/war/{moduleName}",
                    applicationID,
                    serverName,
                    moduleName)
            }

            override def command(): Result = {
                doCommand("thread-info", Map("server" -> serverName,
                    "ctx" -> contextName,
                    "type" -> "servlet"))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                model.addAttribute("model", data)

                "layout:applications/threadInModule"
            }
        })
    }

    /**
     * POST that reloads a web context. Unlike the GET handlers, it adds no history entry and
     * renders no view.
     */
    @RequestMapping(value = Array("/reload/{contextName}"), method = Array(RequestMethod.POST))
    def reloadWebContext(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        @PathVariable("contextName") contextName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = {
                redirect(applicationID, serverName)
            }

            // Shared by navigation and success, so both outcomes land on the same application
            // detail page.
            private def redirect(applicationID: String, serverName: String) = {
                buildUri("redirect:/applications/{applicationID}/{serverName}", applicationID, serverName)
            }

            override def command(): Result = {
                doCommand("reload-web-context", Map("server" -> serverName,
                    "ctx" -> contextName))
            }

            override def success(message: String, data: List[TabularData]): String = {
                // The message is passed with the redirect attributes because this handler ends in
                // a redirect rather than a rendered view.
                addInfo(message, attributes)

                redirect(applicationID, serverName)
            }
        })

    }

    @RequestMapping(value = Array("/thread/{contextName}"), method = Array(RequestMethod.GET))
    def threadInfo(@PathVariable("applicationID") applicationID: String,
        @PathVariable("serverName") serverName: String,
        @PathVariable("contextName") contextName: String,
        model: Model,
        attributes: RedirectAttributes): String = {
        // Sends the same thread-info command as threadInfoInModule. Only the history key, the view
        // and the navigation target differ.
        addHistory("history.application.info.detail.thread", applicationID, contextName)

        doAction(new CommandActionHandler(attributes) {
            override def navigation(): String = {
                redirect(applicationID, serverName)
            }

            private def redirect(applicationID: String, serverName: String) = {
                buildUri("redirect:/applications/{applicationID}/{serverName}", applicationID, serverName)
            }

            override def command(): Result = {
                doCommand("thread-info", Map("server" -> serverName,
                    "ctx" -> contextName,
                    "type" -> "servlet"))
            }

            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)

                model.addAttribute("model", data)

                "layout:applications/thread"
            }
        })
    }
}
