/*
 * Lists and deletes the message sort entries of a server's JMS engine. GET loads every entry into
 * "model" for the list page. DELETE on /{name} first scans all destinations and durable
 * subscribers of the server for a reference to that name, and removes the entry only if none
 * refers to it. Each referrer adds its own error, so the user sees every blocking reference at
 * once, followed by a general failure message. Every delete outcome redirects back to the list,
 * with messages carried in redirect attributes.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.MessageSortTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.{DestinationTypeDao, DurableSubscriberTypeDao}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/jmsengine/messagesort"))
class MessageSortController extends BaseController {
  @Autowired
  private var dao: MessageSortTypeDao = _
  @Autowired
  private var destinationTypeDao: DestinationTypeDao = _
  @Autowired
  private var durableSubscriberTypeDao: DurableSubscriberTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String =
    read(action = {
      val messagesorts = dao.findAllWithException(serverName)
      model.addAttribute("model", messagesorts)
      addHistory("history.jms-engine.message-sort")
      "layout:servers/server/engine/jmsengine/messagesort"
    }, error = {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, attributes: RedirectAttributes) = {
    doAction(new DefaultActionHandler(attributes) {
      override def success: String = {
        // When the check fails nothing is removed. For example, deleting "sortA" while one
        // destination and one durable subscriber use it leaves two reference errors and then the
        // delete.fail message.
        if (preDelete(serverName, name, attributes)) {
          dao.delete(serverName, name)
          addInfo(getMessage("common.config.delete.success", name), attributes)
          redirect(serverName)
        } else {
          addError(getMessage("common.config.delete.fail", name), attributes)
          redirect(serverName)
        }
      }

      // false if any destination or durable subscriber still refers to the message sort
      private def preDelete(serverName: String, name: String, attributes: RedirectAttributes): Boolean = {
        // Starts true, so a server with no destinations and no durable subscribers allows the
        // delete.
        var result = true
        // The loop does not stop at the first match, so every referring destination is reported.
        destinationTypeDao.findAll(serverName).foreach(destination => {
          // Calling equals on name means an entry whose message sort is null counts as no
          // reference.
          if (name.equals(destination.getMessageSort)) {
            result = false
            addError(getMessage("servers.server.engine.jms.message-sort.reference.delete.destination", destination.getName, name), attributes)
          }
        })

        // Durable subscribers are checked even after a destination has already blocked the delete,
        // so their references are reported as well.
        durableSubscriberTypeDao.findAll(serverName).foreach {
          durableSubscriber =>
            if (name.equals(durableSubscriber.getMessageSort)) {
              result = false
              addError(getMessage("servers.server.engine.jms.message-sort.reference.delete.durable-subcriber",
                durableSubscriber.getName, name), attributes)
            }
        }
        result
      }

      // The error case only redirects back to the list page.
      override def error: String = redirect(serverName)
    })
  }

  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/jmsengine/messagesort", serverName)
}
