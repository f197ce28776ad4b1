/*
 * Immutable menu node with a label, optional link and nested children.
 */
package jeus.tool.webadmin.help

import scala.beans.BeanProperty

case class Menu(
    @BeanProperty val label : String,
    @BeanProperty val href : String = null,
    @BeanProperty val children : List[Menu])
