/*
 * Builds table column descriptions: each Item bundles a col element, a header renderer, a body
 * cell renderer, extra body CSS classes, and optional row invoker and table post-processor hooks.
 * Every overload funnels into one of the two col, head, body factories, which leave both hooks
 * null; Table filters out null hooks. The checkbox factories give the header and body the same
 * input name.
 */
package jeus.tool.webadmin.tags

import Implicits._

/** Table Item */
case class Item[R](col:Col, head:Head, body:Body[R], classes:List[String], trAroundInvoker:TrAroundInvoker[R], tablePostProcessor:TablePostProcessor)

object Item {
	def apply[R](head:Head)(column: (Int, R) =>  Unit):Item[R] = 
	    apply(Col.empty, head, new DefaultBody(column))

	/**
	 * Passes a null col, which the label overload below wraps in new Col.
	 */
	def apply[R](label:String, classes:List[String])(column: (Int, R) =>  Unit):Item[R] = 
        apply(label, null, classes)(column)

	def apply[R](label:String, col:String=null, classes:List[String]=Nil)(column: (Int, R) =>  Unit):Item[R] = 
		apply(new Col(col), Head(label), Body(column), classes)

	/**
	 * A null cssClass becomes Nil rather than List(null).
	 */
	def apply[R](label:String, col:String, cssClass:String)(column: (Int, R) =>  Unit):Item[R] = 
		apply(label, col, if(cssClass != null) List(cssClass) else Nil)(column)

	def apply[R](col:String, classes:List[String], head:Head)(column: (Int, R) =>  Unit):Item[R] = 
		apply(new Col(col), head, Body(column), classes)

	def apply[R](col:String, head:Head)(column: (Int, R) =>  Unit):Item[R] = 
	    apply(new Col(col), head, Body(column), Nil)

	def apply[R](col:Col, head:Head, body:Body[R]):Item[R] = 
        new Item(col, head, body, Nil, null, null)

	def apply[R](col:Col, head:Head, body:Body[R], classes:List[String]):Item[R] = 
        new Item(col, head, body, classes, null, null)

	/**
	 * The row function supplies only the value; the per-row disabled and checked flags are false,
	 * so only the table-wide flags apply, e.g. checked=true checks every box.
	 */
	def checkall[R](container:String, name:String="selected", col:String=null, classes:List[String]=Nil, disabled:Boolean=false, checked:Boolean=false)(func:R => String):Item[R] = 
        apply(new Col(col), Head.checkall(container, name, disabled), 
              Body.checkall(name, disabled, checked){row => (func(row), false, false)}, 
              classes)

	/**
	 * CheckallBody ORs the per-row flags with the table-wide ones, so a row can add disabled or
	 * checked but never clear them.
	 */
	def checkallCustom[R](container:String, name:String="selected", col:String=null, classes:List[String]=Nil, disabled:Boolean=false, checked:Boolean=false)(func:R => (String, Boolean, Boolean)):Item[R] = 
        apply(new Col(col), Head.checkall(container, name, disabled), 
              Body.checkall(name, disabled, checked)(func),
              classes)
}
