/*
 * Adds the CSS class "first" to the cell at index 0 and "last" at lastIndex, then passes on to the
 * rest of the chain.
 */
package jeus.tool.webadmin.tags

import scala.xml.NodeSeq

class FirstLastTrAroundInvoker[R](lastIndex:Int) extends TrAroundInvoker[R] {
	def around(item:Item[R], index:Int, classes:List[String], chain:TrAroundInvokerChain[R]):NodeSeq =
		// With a single item lastIndex is 0, so case 0 matches first and that cell gets only
		// "first".
		index match {
		    case 0 => chain.invoke(item, 0, classes :+ "first")
		    case `lastIndex` => chain.invoke(item, index, classes :+ "last")
		    case _ => chain.invoke(item, index, classes)
		}
}
