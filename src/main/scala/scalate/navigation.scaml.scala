/*
 * Builds a browser over the server's file system inside the dialog layout. render reads
 * currentPath, directoryOnly and multiple. A non-blank path becomes an absolute File whose
 * children are listed; otherwise the file-system roots are listed. The entries are filtered and
 * sorted, then written in order: a title, the current path with an error line when it is not a
 * directory, an optional "." entry, a parent link, and one list item per entry. The local helpers
 * link and choice write the anchor and the radio or check box, and they close over the render
 * context and the multiple flag.
 */
package scalate

import java.io.File

import jeus.tool.webadmin.tags.SpringTags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The file-picker fragment (XHR from jeus/navigation, dialog layout): the entries of the server's directory
 * currentPath (the file-system roots when absent), directories re-posting their path, with a radio (or, when
 * multiple, a check box) per selectable entry; directoryOnly hides files.
 */
object $_scalate_$navigation_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Scalate reads the layout attribute to choose the wrapping layout, so this fragment is framed by
 // the dialog layout instead of the main one.
 $_scalate_$_context.attributes("layout") = "/WEB-INF/scalate/layouts/dialog.scaml"
 val currentPath = $_scalate_$_context.attributeOrElse[String]("currentPath", null)
 val directoryOnly = $_scalate_$_context.attributeOrElse[Boolean]("directoryOnly", false)
 val multiple = $_scalate_$_context.attributeOrElse[Boolean]("multiple", false)
 // A blank path such as "  " counts as absent and leads to the roots. getAbsoluteFile resolves a
 // relative path against the server process's working directory.
 val current: Option[File] = Option(currentPath).filter(_.trim.nonEmpty).map(p => new File(p).getAbsoluteFile)
 val entries: List[File] = current match {
   // listFiles returns null for a path that is not a readable directory, so that case yields an
   // empty list instead of throwing.
   case Some(dir) => Option(dir.listFiles).map(_.toList).getOrElse(Nil)
   case None => File.listRoots.toList
 }
 // Directories come first because false sorts before true, then names compare lower-cased. For
 // example, directory lib, file B.txt and file a.log become lib, a.log, B.txt.
 val shown = entries.filter(f => f.isDirectory || !directoryOnly)
   .sortBy(f => (!f.isDirectory, f.getName.toLowerCase))
 def link(path: String, text: String) {
$_scalate_$_context << "<a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "#"), ("class", "navigationPath"), ("data-path", path)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(text))
$_scalate_$_context << "</a>"
 }
 def choice(f: File) {
$_scalate_$_context << "<input"
// Every input shares the name navigationSelected. Radios therefore form one group that allows a
// single pick, while check boxes allow several. Each value is the entry's getPath.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", if (multiple) "checkbox" else "radio"), ("name", "navigationSelected"), ("value", f.getPath)))
$_scalate_$_context << "/>"
 }
$_scalate_$_context << "<div class=\"navigation\">\n<h2 class=\"title\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("navigation.title", "Choose a file")))
$_scalate_$_context << "</h2>\n<p class=\"currentPath\">"
 current match {
   case Some(dir) =>
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(dir.getPath))
     // The path is missing or is a file, so listFiles gave nothing. The list below then holds only
     // the parent link, plus "." when directoryOnly is set.
     if (!dir.isDirectory) {
$_scalate_$_context << "</p>\n<p class=\"error\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("navigation.notDirectory", List[AnyRef](dir.getPath), "{0} is not a readable directory.")))
     }
   case None =>
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("navigation.roots", "File system roots")))
 }
$_scalate_$_context << "</p>\n<ul class=\"files\">\n"
 current.foreach { dir =>
   // Only in directory-only mode can the shown directory itself be chosen, and it is labelled ".".
   if (directoryOnly) {
$_scalate_$_context << "<li class=\"current\"><label>"
     choice(dir)
$_scalate_$_context << " ."
$_scalate_$_context << "</label></li>\n"
   }
$_scalate_$_context << "<li class=\"parent\">"
   // At a root getParentFile is null, so data-path is empty. The blank-path rule at the top of
   // render turns that back into the list of roots.
   link(Option(dir.getParentFile).map(_.getPath).getOrElse(""), "..")
$_scalate_$_context << "</li>\n"
 }
 for (f <- shown) {
$_scalate_$_context << "<li"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if (f.isDirectory) "directory" else "file")))
$_scalate_$_context << ">"
   choice(f)
$_scalate_$_context << " "
   // Roots such as "/" have an empty getName, so their full path is shown instead.
   val name = if (f.getName.isEmpty) f.getPath else f.getName
   // Only directories get a link, since a link reopens the browser at that path. Files show as
   // plain text beside their input.
   if (f.isDirectory) link(f.getPath, name)
   else $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
$_scalate_$_context << "</li>\n"
 }
$_scalate_$_context << "</ul>\n</div>\n"
}}

class $_scalate_$navigation_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$navigation_scaml.$_scalate_$render(context)
}
