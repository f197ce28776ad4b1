// Stands in for the host server's class jeus.tool.console.util.ConsoleUtil: prints a console answer as text.
package jeus.tool.console.util

import java.io.PrintWriter

import scala.collection.JavaConversions._

import jeus.tool.console.model.{Result, TabularData}

object ConsoleUtil {
  /** The message, then each table (title, header, aligned columns, footer), then the post-message. */
  def printResult(out: PrintWriter, result: Result): Unit = {
    def line(text: String): Unit = if (text != null && text.trim.nonEmpty) out.println(text)
    if (result != null) {
      line(result.getMessage)
      result.getData.foreach(printTable(out, _, line))
      line(result.getPostMessage)
    }
    out.flush()
  }

  private def printTable(out: PrintWriter, table: TabularData, line: String => Unit): Unit = {
    line(table.getTitle)
    line(table.getHeader)
    val heads = table.getDisplayNames.toList.map(s => if (s == null) "" else s)
    val rows = table.getRows.toList.map(_.toList.map(c => if (c == null) "" else c.toString))
    val columns = (heads.size :: rows.map(_.size)).max
    if (columns > 0) {
      val widths = (0 until columns).map(i => ((heads :: rows).map(r => if (i < r.size) r(i).length else 0) :+ 0).max)
      def format(cells: List[String]) =
        cells.zipWithIndex.map { case (c, i) => c.padTo(widths(i), ' ') }.mkString(" | ").replaceAll("\\s+$", "")
      if (heads.nonEmpty) {
        out.println(format(heads))
        out.println(widths.map("-" * _).mkString("-+-"))
      }
      rows.foreach(r => out.println(format(r)))
    }
    line(table.getFooter)
  }
}
