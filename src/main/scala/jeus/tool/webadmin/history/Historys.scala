/*
 * Keeps a per-session list of visited pages, each a URL, a code and arguments, oldest first, held
 * to at most max entries with no duplicates, so re-adding an entry moves it to the end.
 */
package jeus.tool.webadmin.history

import org.springframework.context.annotation.ScopedProxyMode
import org.springframework.context.annotation.Scope
import org.springframework.stereotype.Service

case class History(url: String, code: String, args: List[AnyRef])

@Service
@Scope(value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS)
class Historys extends Serializable {
  private var historys: List[History] = Nil
  private var max: Int = 20

  def add(url: String, code: String, args: Array[AnyRef]) {
    add(url, code, args: _*)
  }

  def add(url: String, code: String, args: AnyRef*) {
    // The oldest entry is dropped before the duplicate check, so with max 20 and a full list a
    // repeated entry leaves 19.
    if (historys.size >= max) historys = historys.tail

    val history = History(url, code, args.toList)
    if (historys.contains(history)) historys = historys.filterNot(_ == history)
    historys = historys :+ history
  }

  def get = historys
  def reverse = historys.reverse

  def setMax(max: Int) {
    this.max = max
  }

  def head: History = {
    if (historys.isEmpty) null.asInstanceOf[History]
    else historys.last
  }

  def isEmpty = historys.isEmpty
}
