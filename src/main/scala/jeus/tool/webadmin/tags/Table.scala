package jeus.tool.webadmin.tags

import scala.xml.NodeSeq
import org.springframework.util.StringUtils
import Implicits._
import JeusTags._

class Table[R](
    model:List[R], 
    items:Seq[Item[R]], 
    caption:String = null, 
    emptyMessage:String = "message:common.table.empty", 
    cssClass:String = "tableType", 
    customRow:(Int, R) => Unit = null,
    sortable:Boolean = false,
    sortBy:R => String = {(row:R) => row.toString}
    ) {

    private def tr(items:Seq[(Item[R], Int)])(render:(Item[R], Int, List[String]) => NodeSeq):NodeSeq = {
        val defaultInvoker = new DefaultTrAroundInvoker(render)
        val chain = new TrAroundInvokerChain(trAroundInvokers :+ defaultInvoker)

        <tr>
            {items.map {
                case (item, index) => chain.invoke(item, index, Nil)
             }
            }
        </tr>
    }
	
    def render(id:String):NodeSeq = {
        val _id = if(StringUtils.hasText(id)) id else newID + "Table"
        
        val table = 
            <table class={cssClass} id={_id}>
                { if(StringUtils.hasText(caption)) <caption>{caption}</caption> }
                <colgroup>
                    {itemsWithIndex.map { 
                        case (item, index) => item.col.render(index)
                     }
                    }
                </colgroup>
                <thead>
                    {tr(itemsWithIndex) { 
                         (item, index, classes) =>
                         item.head.render(index, classes)
                     }
                    }
                </thead>
                <tbody>
                    {
                        if(model.isEmpty) 
                            <tr>
                                <td class="result" colspan={items.size.toString}>
                                    <div class="searchResult">
                                        <span>{message(emptyMessage)}</span>
                                    </div>
                                </td>
                            </tr>
                        else {
                            (if(sortable) {
                                model.sortBy(sortBy)
                            } else {
                                model
                            }).zipWithIndex.map { 
                            	case (row, index) => 
                                val r1 = tr(itemsWithIndex) {
                                	(item, cIndex, classes) =>
                                    item.body.render(index, row, cIndex, classes ++ item.classes)
                                }
                                
                                val r2 = if(customRow == null) Nil else capture(customRow(index, row))
                                
                                r1 :+ r2
                            }
                        }
                    }
                </tbody>
            </table>
		
        postProcessors.foldLeft(table) { (result, processor) => 
        	processor.run(_id, result)
        }
    }
    
    private val trAroundInvokers = { 
        val invoker = new FirstLastTrAroundInvoker[R](items.size - 1)
        invoker :: items.map { _.trAroundInvoker }.filter { _ != null }.toList.distinct
    }
    
    private val postProcessors =
        items.map{_.tablePostProcessor}.filter{_ != null}.toSet

    private val itemsWithIndex = items.zipWithIndex
}

object Table {
	def apply[R](
        model:List[R], 
        caption:String = null, 
        emptyMessage:String = "message:common.table.empty", 
        cssClass:String = "tableType", 
        customRow:(Int, R) => Unit	= null,
        sortable:Boolean = false,
        sortBy:R => String = {(row:R) => row.toString}
	)(func: PartialFunction[Int, Item[R]]):Table[R] = {
		new Table(model, (-2 to 20) collect func, caption, emptyMessage, cssClass, customRow, sortable, sortBy)
	}

	def render[R](
        id:String,
        model:List[R], 
        caption:String = null, 
        emptyMessage:String = "message:common.table.empty", 
        cssClass:String = "tableType", 
        customRow:(Int, R) => Unit	= null,
        sortable:Boolean = false,
        sortBy:R => String = {(row:R) => row.toString})(
        func: PartialFunction[Int, Item[R]]):NodeSeq = {
		Table(model, caption, emptyMessage, cssClass, customRow, sortable, sortBy)(func) render id
	}

	def sortable[R](
        id:String,
        model:List[R], 
        caption:String = null, 
        emptyMessage:String = "message:common.table.empty", 
        cssClass:String = "tableType", 
        customRow:(Int, R) => Unit	= null,
        sortBy:R => String = {(row:R) => row.toString})(
        func: PartialFunction[Int, Item[R]]):NodeSeq = {
	    
	    val settings = SpringTags.eval[jeus.tool.webadmin.Settings]("@settings")
        Table(model, caption, emptyMessage, cssClass, customRow, settings.enableTableSort, sortBy)(func) render id
	}
}
