/*
 * Contract for handlers that produce a result string through error() and success().
 */
package jeus.tool.webadmin.controller;

trait ActionHandler {
  def error(): String;
  def success(): String;
}
