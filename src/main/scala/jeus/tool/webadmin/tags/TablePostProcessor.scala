/*
 * Hook that rewrites the rendered table element, given the table's id.
 */
package jeus.tool.webadmin.tags

import scala.xml.Elem

trait TablePostProcessor {
	def run(id:String, elem:Elem):Elem
}
