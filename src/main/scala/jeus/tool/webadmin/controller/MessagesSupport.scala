/*
 * Collects user-facing messages as a List[String] under the "__messages" key. They go into the
 * current request's attributes or, when RedirectAttributes are given, into a flash attribute so
 * they outlive a redirect. Errors are ordinary messages with an "[E]" prefix.
 */
package jeus.tool.webadmin.controller

import org.springframework.util.StringUtils
import org.springframework.web.context.request.{RequestAttributes, RequestContextHolder}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

trait MessagesSupport {
  /**
   * The apply and update methods let attributes(key) read, and attributes(key) = value write,
   * request-scope attributes of the request bound to the current thread.
   */
  private val attributes = new {
    def apply(key: String) = { RequestContextHolder.getRequestAttributes.getAttribute(key, RequestAttributes.SCOPE_REQUEST) }
    def update(key: String, value: Any) = { RequestContextHolder.getRequestAttributes.setAttribute(key, value, RequestAttributes.SCOPE_REQUEST) }
  }

  private val flashAttributes = new {
    def apply(key: String)(implicit redirectAttributes: RedirectAttributes) = { redirectAttributes.getFlashAttributes.getOrElse(key, null) }
    def update(key: String, value: Any)(implicit redirectAttributes: RedirectAttributes) = { redirectAttributes.addFlashAttribute(key, value) }
  }

  private def addMessage(message: String): Unit = attributes("__messages") = {
    attributes("__messages") match {
      case null => List(message)
      case messages: List[String] => messages :+ message
    }
  }

  /**
   * A null redirectAttributes sends the message to request scope. Each new message is appended to
   * the end of the list, so messages keep the order in which they were added.
   */
  private def messages(message: String)(implicit redirectAttributes: RedirectAttributes): Unit =  {
    if (redirectAttributes == null) {
      addMessage(message)
    } else {
      flashAttributes("__messages") = {
        flashAttributes("__messages") match {
          case null => List(message)
          case messages: List[String] => messages :+ message
        }
      }
    }
  }

  def addInfo(message: String): Unit = addInfo(message, null)
  /**
   * Messages with no text, meaning null, empty or whitespace-only, are dropped.
   */
  def addInfo(message: String, redirectAttributes: RedirectAttributes) = if (StringUtils.hasText(message)) messages(message)(redirectAttributes)

  def addError(message: String): Unit = addError(message, null)
  def addError(message: String, redirectAttributes: RedirectAttributes) = if (StringUtils.hasText(message)) messages("[E]" + message)(redirectAttributes)
}
