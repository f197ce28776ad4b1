package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import Implicits._

class CheckallBody[R](name:String, _disabled:Boolean, _checked:Boolean, func:R => (String, Boolean, Boolean)) extends Body[R] {
	override def render(index:Int, row:R, cIndex:Int, classes:List[String]):NodeSeq = {
		val _name = "_" + name
		
		func(row)  match {
		case (value:_root_.scala.Predef.String, disabled, checked) =>
		    <td class={classes.css}>
            {if((_checked || checked) && (_disabled || disabled))
                <input type="checkbox" name={name} value={value} checked="checked" disabled="disabled" />
            else if(_disabled || disabled)
                <input type="checkbox" name={name} value={value} disabled="disabled" />
            else if(_checked || checked)
                <input type="checkbox" name={name} value={value} checked="checked" />
            else 
                <input type="checkbox" name={name} value={value} />
            }
            <input type="hidden" name={_name} value="on" />
        </td>
		}
	}
}
