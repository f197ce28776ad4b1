/*
 * Base class that joins the ActionHandler contract with MessagesSupport and adds no members of its
 * own.
 */
package jeus.tool.webadmin.controller;

abstract class AbstractActionHandler extends ActionHandler with MessagesSupport {
}
