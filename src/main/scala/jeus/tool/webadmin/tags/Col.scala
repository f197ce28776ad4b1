/*
 * Builds a self-closing col XML element for one table column.
 */
package jeus.tool.webadmin.tags

import org.springframework.util.StringUtils
import scala.xml.{UnprefixedAttribute, Null, Elem, NodeSeq}

object Col {
  val empty = new Col(null)
}

case class Col(width: String) {

  def render(index: Int): NodeSeq = {
    width match {
      // Null, empty or blank widths, as in Col.empty, give a bare col; "30%" becomes style
      // width:30%.
      case text if StringUtils.hasText(text) =>
        new Elem(null, "col", new UnprefixedAttribute("style", "width:" + text, Null), scala.xml.TopScope, true)
      case _ => new Elem(null, "col", Null, scala.xml.TopScope, true)
    }
  }
}
