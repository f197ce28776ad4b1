package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import Implicits._

class DefaultBody[R](func: (Int, R) => Unit) extends Body[R] {
	override def render(index:Int, row:R, cIndex:Int, classes:List[String]):NodeSeq = {
	    <td class={classes.css}>{capture(func(index, row))}</td>
	}
}
