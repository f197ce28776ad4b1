/*
 * Default exception hook for action handlers that ignores the throwable and returns error()'s
 * view.
 */
package jeus.tool.webadmin.controller

import org.springframework.context.support.MessageSourceAccessor

trait ExceptionHandler extends ActionHandler {
	def exception(e: Throwable, messageSource: MessageSourceAccessor): String = error()
}
