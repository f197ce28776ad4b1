// Stands in for the host server's class jeus.tool.console.model.TabularData: one table of a console answer.
package jeus.tool.console.model

import java.util.{ArrayList => JArrayList, LinkedHashMap => JLinkedHashMap, List => JList, Map => JMap}

import scala.collection.JavaConversions._

class TabularData(title: String, header: String, footer: String, displayNames: JList[String]) extends Serializable {
  def this(title: String, displayNames: JList[String]) = this(title, null, null, displayNames)

  private val rows = new JArrayList[JList[Object]]()
  private val keyed = new JLinkedHashMap[String, JList[Object]]()

  def getTitle(): String = title

  def getHeader(): String = header

  def getFooter(): String = footer

  /** The column heads. */
  def getDisplayNames(): JList[String] = if (displayNames == null) new JArrayList[String]() else displayNames

  def getRows(): JList[JList[Object]] = rows

  def addRow(row: JList[Object]): Unit = rows.add(row)

  /** Adds a row that getRow(key) finds. */
  def addRow(key: String, row: JList[Object]): Unit = {
    rows.add(row)
    keyed.put(key, row)
  }

  /**
   * The row added under `key` (or else the first row whose first cell is `key`) as a map from the cell index
   * ("0", "1", ...) to the cell; null when there is none.
   */
  def getRow(key: String): JMap[String, Object] =
    Option(keyed.get(key)).orElse(rows.find(r => !r.isEmpty && r.get(0) != null && r.get(0).toString == key)) match {
      case Some(row) =>
        val map = new JLinkedHashMap[String, Object]()
        row.zipWithIndex.foreach { case (cell, i) => map.put(i.toString, cell) }
        map
      case None => null
    }
}
