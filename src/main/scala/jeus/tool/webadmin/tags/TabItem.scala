/*
 * Immutable tab entry with a URL and label, enabled and without a CSS class unless these are
 * given.
 */
package jeus.tool.webadmin.tags

case class TabItem(url: String, label: String, disabled: Boolean = false, cssClass: String = "")
