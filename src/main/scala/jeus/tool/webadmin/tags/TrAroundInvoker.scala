/*
 * Wraps rendering of one cell; may adjust index or classes before continuing the chain.
 */
package jeus.tool.webadmin.tags

import scala.xml.NodeSeq

/** Table TR AroundInvoker */
trait TrAroundInvoker[R] {
    def around(item:Item[R], index:Int, classes:List[String], chain:TrAroundInvokerChain[R]):NodeSeq
}
