package scalate.applications

import scala.xml.{Elem, NodeSeq, Null, UnprefixedAttribute}

import jeus.tool.webadmin.tags.SpringTags
import org.fusesource.scalate.RenderContext

/** Markup shared by the application views: labelled rows of plain form controls (the forms bind command VOs, not schema paths). */
object AppForms {
  def msg(code: String, default: String): String = SpringTags.message(code, default)

  def out(nodes: NodeSeq): Unit = RenderContext() << nodes.toString

  /** One labelled row of the "table" layout. */
  def row(label: String, control: NodeSeq): NodeSeq =
    <div class="tr"><div class="th"><label>{label}</label></div><div class="td">{control}</div></div>

  def text(name: String, value: String = "", disabled: Boolean = false): Elem =
    disable(<input type="text" name={name} value={Option(value).getOrElse("")}/>, disabled)

  def file(name: String, multiple: Boolean = false): Elem =
    if (multiple) <input type="file" name={name} multiple="multiple"/> else <input type="file" name={name}/>

  def check(name: String, checked: Boolean = false, value: String = "true", disabled: Boolean = false): Elem = {
    val box = <input type="checkbox" name={name} value={value}/>
    disable(if (checked) box % new UnprefixedAttribute("checked", "checked", Null) else box, disabled)
  }

  def checks(name: String, values: List[String], checked: List[String] = Nil): NodeSeq =
    values.map(v => <label>{check(name, checked.contains(v), v)} {v}</label>)

  def select(name: String, options: List[String], selected: String = null, blank: Boolean = true): Elem =
    <select name={name}>{if (blank) <option value=""></option>}{options.map { o =>
      if (o == selected) <option value={o} selected="selected">{o}</option> else <option value={o}>{o}</option>
    }}</select>

  def hidden(name: String, value: String): Elem = <input type="hidden" name={name} value={value}/>

  private def disable(e: Elem, disabled: Boolean): Elem = if (disabled) e % new UnprefixedAttribute("disabled", "disabled", Null) else e
}
