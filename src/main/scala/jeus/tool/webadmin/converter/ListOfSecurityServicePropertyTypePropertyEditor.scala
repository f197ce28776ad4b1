/*
 * Converts multi-line editor text to and from a list of security-service properties, one
 * name=value entry per line, with ListPropertyEditor calling getObject and getText for each line.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.SecurityServicePropertyType

// server.xml --> security-service --> property
class ListOfSecurityServicePropertyTypePropertyEditor extends ListPropertyEditor [SecurityServicePropertyType] {
  /**
   * The lazy name group stops at the first '=', so " a = b=c " gives name "a" and value "b=c".
   */
  private final val PATTERN = """(.+?)=(.+)""".r

  override def getObject(text: String): SecurityServicePropertyType = {
    text match {
      case PATTERN(name, value) =>
        val property = new SecurityServicePropertyType
        property.setName(name.trim())
        property.setValue(value.trim())
        property
      case _ =>
        throw new IllegalArgumentException("invaild pattern. ex) name=value")
    }
  }

  override def getText(value: SecurityServicePropertyType): String = {
    value.getName + "=" + value.getValue
  }
}
