/*
 * After each handler, carries the string list stored under __messages in the incoming flash map
 * over to the outgoing one, so the messages last one more redirect.
 */
package jeus.tool.webadmin.support

import jeus.tool.webadmin.Log
import javax.servlet.http.{HttpServletResponse, HttpServletRequest}
import org.springframework.web.servlet.ModelAndView
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter
import org.springframework.web.servlet.support.RequestContextUtils
import org.springframework.stereotype.Service

@Service
/**
 * Flash scope attribute 중에서 요청으로 넘어온 것들은 다음 요청으로 forwarding시킨다.
 *
 */
class FlashScopeForwardingInterceptor extends HandlerInterceptorAdapter with Log {
  private def inputFlashMap[T](key: String)(implicit request: HttpServletRequest): Option[T] = {
    RequestContextUtils.getInputFlashMap(request) match {
      // A request that arrived without a flash map gives None.
      case null ⇒ None
      case map ⇒ Option(map.get(key).asInstanceOf[T])
    }
  }

  private def outputFlashMap[T](key: String)(implicit request: HttpServletRequest): Option[T] = {
    Option(RequestContextUtils.getOutputFlashMap(request).get(key)).map(_.asInstanceOf[T])
  }

  private def outputFlashMap(key: String, value: AnyRef)(implicit request: HttpServletRequest) {
    RequestContextUtils.getOutputFlashMap(request).put(key, value)
  }

  override def postHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any, modelAndView: ModelAndView) {
    forwardingMessages(request)
  }

  private def forwarding[T <: AnyRef](key: String)(func: (T, T) ⇒ T)(implicit request: HttpServletRequest) {
    // If the incoming map lacks the key, nothing happens. Otherwise the input is merged with any
    // output value through func, or stored as it is.
    inputFlashMap[T](key) foreach { input ⇒
      outputFlashMap(key, outputFlashMap(key).map(
          (output: T) ⇒ func(input, output)
      ).getOrElse(input))
    }
  }

  /**
   * Incoming messages go first. Example: input List(a) and output List(b) become List(a, b).
   */
  private def forwardingMessages(implicit request: HttpServletRequest) = forwarding[List[String]]("__messages")(_ ++ _)
}
