/*
 * Mutable menu tree node: label, URL, security strings and child menus.
 */
package jeus.tool.webadmin.tags

case class Menu(var label: String, var url: String,
                var security: List[String] = Nil, var menus: List[Menu] = Nil)
