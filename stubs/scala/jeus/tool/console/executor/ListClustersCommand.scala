// Stands in for the host server's console command `list-clusters`: one row per configured cluster with its
// servers, how many of them run, and a java.lang.Boolean that says whether any of them runs.
package jeus.tool.console.executor

import scala.collection.JavaConversions._

import jeus.server.ServerStates
import jeus.tool.console.model.{Result, TabularData}

class ListClustersCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val table = new TabularData(null, List("Cluster", "Servers", "Running Servers", "Total Servers", "Running"))
    for ((name, members) <- ServerControl.clusters(ServerControl.domain())) {
      val running = members.count(ServerStates.get(_) == ServerStates.RUNNING)
      table.addRow(new java.util.ArrayList[Object](List[Object](name, members.mkString(","),
        Int.box(running), Int.box(members.size), Boolean.box(running > 0))))
    }
    val result = new Result
    result.addData(table)
    result
  }
}
