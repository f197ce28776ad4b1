package jeus.tool.webadmin.model

/**
 * Imported with a wildcard by the security service views; they use no member of it.
 */
object ModelView
