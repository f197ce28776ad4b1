package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import Implicits._

class CustomHead(func: () => Unit) extends Head {
	override def render(index:Int, classes:List[String]):NodeSeq = {
	    <th class={classes.css} scope="col">{capture(func())}</th>
	}
}
