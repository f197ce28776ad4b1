/*
 * Defines how one row's table cell is rendered to a td element, with factories for a
 * captured-output cell and a checkbox cell.
 */
package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import Implicits._

trait Body[R] {
  def render(index:Int, row:R, cIndex:Int, classes:List[String]):NodeSeq
}

object Body {
	def apply[R](func: (Int, R) =>  Unit):Body[R] = new DefaultBody(func)
	def checkall[R](name:String, disabled:Boolean, checked:Boolean)(func:R => (String, Boolean, Boolean)):Body[R] =
		new CheckallBody(name, disabled, checked, func)
}
