/*
 * Describes a header cell renderer; the companion picks a text-label, captured-output or checkbox
 * header implementation by argument type.
 */
package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import Implicits._

trait Head {
  def render(index:Int, classes:List[String]):NodeSeq
}

object Head {
	def apply(label:String):Head = 
		new DefaultHead(label)
	def apply(func: () => Unit):Head = 
		new CustomHead(func)
	def checkall(container:String, name:String="selected", disabled:Boolean=false):Head =
		new CheckallHead(container, name, disabled)
}
