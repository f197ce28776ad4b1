package jeus.tool.webadmin.tags

import scala.xml.{NodeSeq, Unparsed}
import org.fusesource.scalate.RenderContext
import Implicits._
import JeusTags._

class CheckallHead(container:String, name:String, disabled:Boolean) extends Head {
	override def render(index:Int, classes:List[String]):NodeSeq = {
	    if(disabled) 
            <th class={classes.css} scope="col">
                <input type="checkbox" class="checkall" disabled="disabled" />
            </th>
		else {
	        init { 
		        RenderContext() << Unparsed(s"""\n\t\t\t\t\t    \trequire(["jeus/checkall"], function(checkall){\n\t\t\t\t\t    \t\tcheckall("$container", "input[name='$name']");\n\t\t\t\t\t    \t});\n\t\t\t\t\t\t""")
	        }

            <th class={classes.css} scope="col">
                <input type="checkbox" class="checkall" />
            </th>
		}
	}
}
