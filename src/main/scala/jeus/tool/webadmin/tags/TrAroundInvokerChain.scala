package jeus.tool.webadmin.tags

import scala.xml.NodeSeq

/** Chain of TrAroundInvokers; each invoker receives the rest of the chain */
class TrAroundInvokerChain[R] (invokers:List[TrAroundInvoker[R]]) {
	def invoke(item:Item[R], index:Int, classes:List[String]):NodeSeq =
	    // An empty chain yields null; Table ends every chain with DefaultTrAroundInvoker, which
	    // stops there.
	    if(invokers isEmpty) null else
	        invokers.head.around(item, index, classes, new TrAroundInvokerChain(invokers.tail))
}
