/*
 * Supplies the shared header for compiled templates, bringing in tag helpers under the short
 * aliases S, SS and J, the lock checks, hasText, binding and utility types, and turning off digit
 * grouping in number formatting.
 */
package scalate

import org.fusesource.scalate.support.TemplatePackage

class ScalatePackage extends TemplatePackage {
  /**
   * This string is pasted as source at the top of each compiled template, so every import here
   * must resolve for every template using this package.
   */
  override def header(source: org.fusesource.scalate.TemplateSource, bindings: List[org.fusesource.scalate.Binding]): String =
    """
        
import jeus.tool.webadmin.tags._
import jeus.tool.webadmin.tags.{SpringTags => S}
import jeus.tool.webadmin.tags.{SecurityTags => SS}
import jeus.tool.webadmin.tags.{JeusTags => J}
import J.hasLock
import J.hasLockAndNoAutoLock
import org.springframework.util.StringUtils.hasText
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.Utils
import jeus.tool.console.model.TabularData
        
context.numberFormat.setGroupingUsed(false)        
        
"""
}
