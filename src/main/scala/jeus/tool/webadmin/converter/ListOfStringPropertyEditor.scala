/*
 * Passes each line through unchanged, as a list of strings.
 */
package jeus.tool.webadmin.converter

class ListOfStringPropertyEditor extends ListPropertyEditor [String] {
  override def getObject(value: String) = value
  override def getText(value: String) = value
}
