/*
 * Builds a help-menu tree from the subdirectories of basedir/language, each of which may hold a
 * toc.html. The lines of basedir's "menu" file, read once on first use, pick which directories are
 * kept and in what order. Each kept directory's toc.html is parsed as XHTML. Its JMTitleHeading
 * paragraph text becomes the top label, and its nested dl lists become child menus whose hrefs are
 * prefixed with language/dirname/. Directories with no toc.html are dropped.
 */
package jeus.tool.webadmin.help

import java.io.File
import java.io.FileFilter

import scala.Array.canBuildFrom
import scala.Option.option2Iterable
import scala.io.Source
import scala.xml.Elem
import scala.xml.NodeSeq
import scala.xml.NodeSeq.seqToNodeSeq
import scala.xml.parsing.XhtmlParser

import jeus.tool.webadmin.Log

class HelpService(basedir : File, language : String) extends Log {
  def spec(base : File) = {
    // Gives the menu file's lines in file order, or Nil when the file is absent.
    val menu = new File(base, "menu"); if (menu.exists) { val src = Source.fromFile(menu); try src.getLines.toList finally src.close() } else Nil
  }

  private lazy val menuSpec = spec(basedir)

  def applyFilterAndOrder(files : List[File]) : List[File] = {
    if (files == Nil)
      Nil
    else {
      val mapping = files.map(file => (file.getName, file)).toMap
      // The result follows the menu file's order, so unlisted directories are dropped and a name
      // listed twice appears twice.
      menuSpec.filter(mapping.contains(_)).map(mapping(_))
    }
  }

  private val target = new File(basedir, language)

  private def candidates : List[File] = {
    val files = target.listFiles(new FileFilter {
      def accept(pathname : File) : Boolean = pathname.isDirectory
    })

    // listFiles returns null when target is not a readable directory.
    if (files == null)
      Nil
    else
      files.toList
  }

  def getMenus() : List[Menu] = {
    applyFilterAndOrder(candidates).map(getMenu(_)).filter(_ != null)
  }

  def getMenu(base : File) : Menu = {
    val toc = new File(base, "toc.html")
    if (toc.exists) {
      val src = Source.fromFile(toc, "utf-8")
      val doc = try XhtmlParser(src) finally src.close()
      val body = doc \ "body"

      val prefix = language + "/" + base.getName + "/"

      val header = (body \ "p").filter(node => (node \ "@class").text == "JMTitleHeading")

      Menu(header.text, children = getMenus(prefix, body \ "div" \ "dl"))
    } else
      // The null is removed by the filter in getMenus().
      null
  }

  private def getMenus(prefix : String, context : NodeSeq) : List[Menu] = {
    val nodes = context \ "_"

    // each dt starts a new entry; the following dd nodes are collected for it
    val (menus, temp) = nodes.foldLeft(List[Menu](), List[NodeSeq]()) {
      // A dt closes the pending group, turning it into a menu, and starts a new group with its own
      // content.
      case ((result, temp), Elem(_, "dt", _, _, parent)) => (result ::: newMenu(prefix, temp), List(parent))
      case ((result, temp), Elem(_, "dd", _, _, child)) =>
        (result, temp :+ child)
      case ((result, temp), _) => (result, temp)
    }
    // The group still pending after the fold has no following dt, so it is closed here.
    menus ::: newMenu(prefix, temp)
  }

  private def newMenu(prefix : String, info : List[NodeSeq]) : List[Menu] = info match {
    case head :: tail => {
      // Head holds the dt content and gives the label and link; each later dd is searched for
      // nested dl entries. With prefix "en/admin/" and href "a.html", the href becomes
      // "en/admin/a.html".
      val anchor = (head \\ "a")
      List(Menu(anchor.text,
        prefix + (anchor \ "@href").text,
        children = tail.flatMap(getMenus(prefix, _))))
    }
    case _ => Nil
  }
}
