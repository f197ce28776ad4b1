/*
 * Validates KeystoreConfigType with no overrides; fieldName, null by default, is handed to the
 * base validator.
 */
package jeus.tool.webadmin.validator.security.manager

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.KeystoreConfigType

class KeyStoreConfigTypeValidator(fieldName: String = null) extends SchemaTypeValidator[KeystoreConfigType](fieldName)
