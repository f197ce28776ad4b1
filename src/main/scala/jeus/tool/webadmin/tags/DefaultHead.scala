package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import org.springframework.util.StringUtils
import Implicits._
import JeusTags._

class DefaultHead(label:String) extends Head {
	override def render(index:Int, classes:List[String]):NodeSeq = {
        <th class={classes.css} scope="col">
            {if(StringUtils.hasText(label)) message(label)}
        </th>
	}
}
