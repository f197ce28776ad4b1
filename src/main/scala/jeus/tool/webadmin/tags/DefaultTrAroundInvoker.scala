/*
 * Ends an invoker chain: it ignores the remaining chain and calls the supplied cell render
 * function directly.
 */
package jeus.tool.webadmin.tags

import scala.xml.NodeSeq

class DefaultTrAroundInvoker[R](render:(Item[R], Int, List[String]) => NodeSeq) extends TrAroundInvoker[R] {
	def around(item:Item[R], index:Int, classes:List[String], chain:TrAroundInvokerChain[R]):NodeSeq =
		render(item, index, classes)
}
