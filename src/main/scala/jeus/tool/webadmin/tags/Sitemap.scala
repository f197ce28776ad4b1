/*
 * Mutable recursive tree node holding a label, URL, security names, layout flags and nested child
 * entries.
 */
package jeus.tool.webadmin.tags

case class Sitemap(var label: String,
                   var url: String,
                   var security: List[String] = Nil,
                   var container: Boolean = false,
                   var horizontal: Boolean = false,
                   var children: List[Sitemap] = Nil)
