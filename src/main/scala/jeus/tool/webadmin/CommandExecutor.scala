/*
 * Contract for running a named console command with properties and returning its Result.
 */
package jeus.tool.webadmin

import java.util.Properties

import jeus.tool.console.model.Result

trait CommandExecutor {
  def doCommand(command: String, properties: Properties): Result
}
