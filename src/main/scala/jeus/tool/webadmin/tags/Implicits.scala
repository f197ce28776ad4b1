/*
 * Helpers for tag rendering: join class lists into a class attribute value and capture template
 * output as XML nodes.
 */
package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import org.fusesource.scalate.RenderContext

object Implicits {
    implicit class Css(classes:List[String]) {
        def css:String = 
            // Returns null, not an empty string, so scala.xml omits the class attribute entirely.
            if(classes == null || classes == Nil) null 
			else classes.mkString(" ")
		
        def css(prefix:String) = 
			if(classes == null || classes == Nil) {}
            else classes.map{prefix + _}.mkString(" ")
    }
	
    def capture(body: => Unit):NodeSeq = RenderContext().captureNodeSeq {
        body
    }
}
