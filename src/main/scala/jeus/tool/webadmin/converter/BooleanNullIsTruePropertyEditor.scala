/*
 * Edits a Boolean property whose unset value renders as "true"; parsing uses Boolean.valueOf, so
 * any text but "true" in any case becomes false.
 */
package jeus.tool.webadmin.converter

import java.beans.PropertyEditorSupport

class BooleanNullIsTruePropertyEditor extends PropertyEditorSupport {
	
	/**
	 * A missing value is shown as "true".
	 */
	override def getAsText(): String = {
		getValue match {
			case null => "true"
			case x => x.toString
		}
	}

	override def setAsText(text: String) {
		setValue(java.lang.Boolean.valueOf(text))
	}
}
