package jeus.tool.webadmin.tags

import scala.collection.JavaConversions._
import scala.xml.NodeSeq
import org.fusesource.scalate.RenderContext
import org.springframework.util.StringUtils
import Implicits._
import SpringTags._

class Tabular(
    data:jeus.tool.console.model.TabularData, 
    items:Seq[Item[List[Any]]], 
    caption:String = null, 
    emptyMessage:String = "message:common.table.empty", 
    cssClass:String = "tableType", 
    customRow:(Int, List[Any]) => Unit = null,
    customHeader:String => Unit = null,
    customFooter:String => Unit = null,
    sortable:Boolean = false,
    sortBy:List[Any] => String = {(row:List[Any]) => row(0).toString}
    ) {
    
    private def capture(body: => Unit):NodeSeq = 
        RenderContext().captureNodeSeq {
            body
        }

    private def custom(label:String, func:String => Unit):NodeSeq = 
        if(func == null && label == null) null 
        else if(func == null) 
            <h3 class="title">
                    {label}
                </h3>
        else 
            capture(func(label))

    def render(id:String):NodeSeq = 
        <parent>
            {if(StringUtils.hasText(data.getTitle)) 
                    <h2 class="title">
                        {data.getTitle}
                    </h2>
            }
            {custom(data.getHeader, customHeader)}
            {table.render(id)}
            {custom(data.getFooter, customFooter)}
        </parent>.child
    
    private val model:List[List[Any]] = data.getRows.map { _.toList }.toList
    
    private val table = new Table(model, items, caption, emptyMessage, cssClass, customRow, sortable, sortBy)
}

object Tabular {

    def items(auto:Boolean, displayNames:List[String])(func: PartialFunction[(Int, List[String]), Item[List[Any]]]):List[Item[List[Any]]] = {
        val extra:PartialFunction[(Int, List[String]), Item[List[Any]]] = {
            case (columnIndex, displayNames) if 0 <= columnIndex && columnIndex < displayNames.size =>
            	Item(displayNames(columnIndex)) { (index:Int, row:List[Any]) =>
            		RenderContext() << row(columnIndex)
            	}
        }
        
        ((-2 to 20) zipAll(List(displayNames), -2, displayNames) collect (if(auto) func orElse extra else func)).toList
    }

    private val default:PartialFunction[(Int, List[String]), Item[List[Any]]] = {
        case (Int.MaxValue, Nil) => null
    }
	  
    def apply(
	    data:jeus.tool.console.model.TabularData, 
    	auto:Boolean = true,
	    caption:String = null, 
	    emptyMessage:String = "message:common.table.empty", 
	    cssClass:String = "tableType", 
	    customRow:(Int, List[Any]) => Unit = null,
	    customHeader:String => Unit = null,
	    customFooter:String => Unit = null,
	    sortable:Boolean = false,
	    sortBy:List[Any] => String = {(row:List[Any]) => row(0).toString}
    )(func: PartialFunction[(Int, List[String]), Item[List[Any]]] = default):Tabular = {
    	
    	val displayNames = data.getDisplayNames.toList
    	
        new Tabular(data, items(auto, displayNames)(func), caption, emptyMessage, cssClass, customRow, customHeader, customFooter, sortable, sortBy)
    }

    def render(
        id:String, 
	    data:jeus.tool.console.model.TabularData, 
    	auto:Boolean = true,
	    caption:String = null, 
	    emptyMessage:String = "message:common.table.empty", 
	    cssClass:String = "tableType", 
	    customRow:(Int, List[Any]) => Unit = null,
	    customHeader:String => Unit = null,
	    customFooter:String => Unit = null,
	    sortable:Boolean = false,
	    sortBy:List[Any] => String = {(row:List[Any]) => row(0).toString}
    )(func: PartialFunction[(Int, List[String]), Item[List[Any]]] = default):NodeSeq = {
        Tabular(data, auto, caption, emptyMessage, cssClass, customRow, customHeader, customFooter, sortable, sortBy)(func) render id
    }

    def sortable(
        id:String, 
	    data:jeus.tool.console.model.TabularData, 
    	auto:Boolean = true,
	    caption:String = null, 
	    emptyMessage:String = "message:common.table.empty", 
	    cssClass:String = "tableType", 
	    customRow:(Int, List[Any]) => Unit = null,
	    customHeader:String => Unit = null,
	    customFooter:String => Unit = null,
	    sortBy:List[Any] => String = {(row:List[Any]) => row(0).toString}
    )(func: PartialFunction[(Int, List[String]), Item[List[Any]]] = default):NodeSeq = {
	    val settings = eval[jeus.tool.webadmin.Settings]("@settings")
        Tabular(data, auto, caption, emptyMessage, cssClass, customRow, customHeader, customFooter, settings.enableTableSort, sortBy)(func) render id
    }
}
