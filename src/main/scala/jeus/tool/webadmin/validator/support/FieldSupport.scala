/*
 * Builds Spring binding paths by joining an optional prefix and a property with a dot. For
 * example, prefix server and prop port give server.port.
 */
package jeus.tool.webadmin.validator.support

import org.springframework.util.StringUtils

trait FieldSupport {
  
  def prefix: String = null
  
  def getFieldName(prop: String): String = getFieldName(prefix, prop)
  
  def getFieldName(prefix: String, prop: String): String = {
    if (StringUtils.hasText(prefix)) {
      if (StringUtils.hasText(prop)) prefix + "." + prop else prefix
    } else {
      prop
    }
  }

}
