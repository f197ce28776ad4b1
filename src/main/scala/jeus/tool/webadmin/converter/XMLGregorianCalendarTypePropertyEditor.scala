/*
 * Parses lexical XML date-time text into an XMLGregorianCalendar and formats it back with
 * toString, and blank text clears the value to null.
 */
package jeus.tool.webadmin.converter

import org.springframework.util.StringUtils

import java.beans.PropertyEditorSupport
import javax.xml.datatype.DatatypeFactory

// Ex) 2012-03-13T16:53:42
class XMLGregorianCalendarTypePropertyEditor  extends PropertyEditorSupport {
  override def setAsText(text: String) {
    if (StringUtils.hasText(text)) {
      try {
        val calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(text)
        setValue(calendar)
      } catch {
        // Any failure, from the factory or the parse, becomes an IllegalArgumentException carrying
        // the format example and the original message.
        case t: Throwable =>
          throw new IllegalArgumentException("\n Ex) 2012-03-13T16:53:42 \n" + t.getMessage)
      }
    } else {
      setValue(null)
    }
  }

  override def getAsText(): String = {
    getValue() match {
      case null => ""
      case x => x.toString
    }
  }
}
