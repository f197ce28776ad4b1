package jeus.tool.webadmin.config

import javax.servlet.http.{HttpServletRequest, HttpServletResponse}

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service
import org.springframework.web.method.HandlerMethod
import org.springframework.web.servlet.ModelAndView
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter

import jeus.tool.webadmin.{Current, Log, Settings}
import jeus.tool.webadmin.controller.LockAndEditController

/**
 * Before a controller runs, sets the session's lock flag from the configuration manager, so a lock
 * taken, cancelled or forced away elsewhere shows on the next page.
 *
 * With the autoLock setting the user never presses lock & edit: forms are editable, a request that
 * changes something (any method but GET) takes the lock first (a failure shows exception/tryLock),
 * and the changes it saved are activated after the controller ran; a lock it took and saved nothing
 * under is given back.
 */
@Service
class ConfigurationLockCheckInterceptor extends HandlerInterceptorAdapter with Log {

  @Autowired private var configurationManager: ConfigurationManager = _
  @Autowired private var settings: Settings = _
  @Autowired private var current: Current = _

  override def preHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any): Boolean = {
    if (settings.autoLock) {
      // the diff check compares a save with what its page last showed: a page read starts anew
      if (request.getMethod == "GET" && handler.isInstanceOf[HandlerMethod]) current.clearReadData
      // lock & edit's own requests (e.g. forcing the lock from the try-lock page) take the lock themselves
      val lockAndEdit = handler match { case h: HandlerMethod => classOf[LockAndEditController].isAssignableFrom(h.getBeanType); case _ => false }
      if (request.getMethod != "GET" && !lockAndEdit && !configurationManager.hasLock) {
        configurationManager.tryLockExclusive()
        request.setAttribute(TookLock, true)
      }
      current.hasLock = true
    } else {
      current.hasLock = configurationManager.hasLock
    }
    true
  }

  override def postHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any, modelAndView: ModelAndView): Unit = {
    if (settings.autoLock && current.dirty) {
      val result = configurationManager.activate()
      debug(s"auto activated: $result")
    }
  }

  override def afterCompletion(request: HttpServletRequest, response: HttpServletResponse, handler: Any, ex: Exception): Unit = {
    if (request.getAttribute(TookLock) != null && configurationManager.hasLock && !configurationManager.hasPendingConfig)
      configurationManager.cancel()
  }

  private val TookLock = classOf[ConfigurationLockCheckInterceptor].getName + ".tookLock"
}
