/*
 * Runs once when the servlet context starts. It looks up the Spring web application context, wraps
 * its MessageSource bean in an accessor and resolves one message key, logging at debug level
 * before and after. Shutdown does nothing.
 */
package jeus.tool.webadmin.support

import javax.servlet.{ServletContextEvent, ServletContextListener}
import jeus.tool.webadmin.Log
import org.springframework.context.MessageSource
import org.springframework.context.support.MessageSourceAccessor
import org.springframework.web.context.support.WebApplicationContextUtils

class ApplicationInitializer extends ServletContextListener with Log {
  def contextInitialized(sce: ServletContextEvent) {
    debug("Start to initialize the application.")

    val applicationContext = WebApplicationContextUtils.getWebApplicationContext(sce.getServletContext)
    val messageSource = new MessageSourceAccessor(
      applicationContext.getBean(classOf[MessageSource]))

    // The text is discarded. The call only makes the message source resolve a key during startup,
    // and a missing key would throw here.
    messageSource.getMessage("domain[Description]")

    debug("End to initialize the application.")
  }

  def contextDestroyed(sce: ServletContextEvent) {}
}
