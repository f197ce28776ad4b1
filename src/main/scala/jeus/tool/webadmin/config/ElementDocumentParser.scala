/*
 * Declares one parse step that yields nested string-keyed maps.
 */
package jeus.tool.webadmin.config

trait ElementDocumentParser {
  def parse() : Map[String, Map[String, String]]
}
