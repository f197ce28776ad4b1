/*
 * Shared base for the lifecycle invocation controllers: it injects the DAO they use and builds
 * redirect targets, either to the list page or to one entry's page by class name.
 */
package jeus.tool.webadmin.controller

import org.springframework.beans.factory.annotation.Autowired

import jeus.tool.webadmin.dao.LifecycleInvocationTypeDao

abstract class AbstractLifeCycleInvocationClassNameController extends BaseController {
  @Autowired
  protected var typeDao: LifecycleInvocationTypeDao = _

  protected def redirect(): String = {
    buildUri("redirect:/domain/lifecycle")
  }

  protected def redirect(className: String): String = {
    buildUri("redirect:/domain/lifecycle/{className}", className)
  }
}
