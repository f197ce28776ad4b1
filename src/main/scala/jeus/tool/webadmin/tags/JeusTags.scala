package jeus.tool.webadmin.tags

import java.util.regex.Pattern

import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.springframework.util.StringUtils.hasText
import org.springframework.web.context.WebApplicationContext
import org.springframework.web.servlet.support.RequestContext

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.Log
import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.Utils
import jeus.tool.webadmin.config.ConfigurationRuntimeInterceptor
import jeus.tool.webadmin.config.Query
import jeus.tool.webadmin.config.ServerInfo
import jeus.tool.webadmin.controller.SearchController

import scala.xml.Elem

class AsBoolean(target:String){
  def asBoolean = if("false" == target) false else hasText(target)
}
case class DialogOption(alwaysRender:Boolean = true){}
/**
 * Jeus specific JSP tags that uses Scalate template engine instead of JSP.
 */
object JeusTags extends Log {
  implicit def convertStringToBoolean(target:String) = new AsBoolean(target)

  private def springMacroRequestContext = RenderContext().attribute[RequestContext]("springMacroRequestContext")
  private def webApplicationContext = springMacroRequestContext.getWebApplicationContext
  private def settings = webApplicationContext.getBean(classOf[Settings])
  private def current = webApplicationContext.getBean(classOf[Current])

  private val SERVER_STATUS = getClass.getName + ".SERVER_STATUS"

  def serverStatus: Map[String, Int] = {
    val renderContext = RenderContext()

    renderContext.attributes.getOrUpdate("SERVER_STATUS", {
      val serverInfos = renderContext.attributeOrElse[List[ServerInfo]](ConfigurationRuntimeInterceptor.INFO_SERVERS, List())
      val result = Map("TOTAL" -> serverInfos.size)
      serverInfos.foldLeft(result){ (result, info) =>
        info.status match {
          case status if (status != null && status.startsWith("SHUTDOWN")) =>
            result + ("SHUTDOWN" -> (result.getOrElse("SHUTDOWN", 0) + 1))
          case status if (status != null && status.startsWith("STANDBY"))  =>
            result + ("STANDBY" -> (result.getOrElse("STANDBY", 0) + 1))
          case status if (status != null && status.startsWith("RUNNING"))  =>
            result + ("RUNNING" -> (result.getOrElse("RUNNING", 0) + 1))
          case status if (status != null && status.startsWith("SUSPENDED")) =>
            result + ("SUSPENDED" -> (result.getOrElse("SUSPENDED", 0) + 1))
          case status if (status != null && status.startsWith("FAILED_")) =>
            result + ("OTHER" -> (result.getOrElse("OTHER", 0) + 1))
          case status if (status != null && status.startsWith("FAILED")) =>
            result + ("FAILED" -> (result.getOrElse("FAILED", 0) + 1))
          case _ =>
            result + ("OTHER" -> (result.getOrElse("OTHER", 0) + 1))
        }
      }
    });
  }

  def deferred(name:String, delayed:Boolean = false)(body: =>Unit) {
    val renderContext = RenderContext()
    val entry = if(delayed) (() => RenderContext.capture(body).trim) else renderContext.capture(body).trim
    renderContext.attributes(name) =
      renderContext.attributeOrElse[List[Any]](name, List[Any]()) :+ entry
  }

  def defer(name:String, checkDuplicate:Boolean = false): String = {
    RenderContext().attributeOrElse[List[Any]](name, List[Any]())
                   .foldLeft(List[String]()) { (result, item) =>
                      val printed = item match {
                        case string: String => string
                        case consumer: Function0[_] => consumer().asInstanceOf[String]
                      }
                      if(checkDuplicate && result.contains(printed)) result else result.::(printed)
                    }.reverse.mkString("\n")
  }

  private val FOOTER = getClass.getName + ".FOOTER"
  def footer(body: =>Unit): Unit = footer(false)(body)
  def footer(delayed:Boolean)(body: =>Unit): Unit = deferred(FOOTER, delayed)(body)
  def footer:String = defer(FOOTER)

  private val HEADER = getClass.getName + ".HEADER"
  def header(body: =>Unit){ deferred(HEADER)(body) }
  def header = defer(HEADER)

  private val INIT = getClass.getName + ".INIT"
  def init(body: =>Unit) = deferred(INIT)(body)
  def init:String = defer(INIT, true)

  def message(message:String, schema:String = "", suffix:String = "", text:String = ""): String = {
    if(hasText(message)){
      if(message.startsWith("message:")) SpringTags.message(message.substring(8))
      else message
    }
    else SpringTags.message(schema + suffix, text)
  }

  def title(title:String, schema:String = "", prefix:String = "pageName.") = {
    if(hasText(title)) message(title, schema, "", null)
    else {
      val text = Utils.convertName(schema)
      SpringTags.message(prefix + schema, text)
    }
  }

  private val BASE = getClass.getName + ".BASE"
  def base = {
    RenderContext().attributeOrElse(BASE, "").asInstanceOf[String]
  }
  def base_=(base: String) = {
    RenderContext().attributes(BASE) = base
  }

  private val BASE_SCHEMA = getClass.getName + ".BASE_SCHEMA"
  def baseSchema = {
    RenderContext().attributeOrElse(BASE_SCHEMA, "").asInstanceOf[String]
  }
  def baseSchema_=(schema: String) = {
    RenderContext().attributes(BASE_SCHEMA) = schema
  }

  private val pattern = Pattern compile "-(.)"

  def normalizePath(path:String, schema:String) = {
    val normalizePath = if(hasText(path)) path else Utils.normalizePath(schema)
    SpringTags.path = normalizePath
    normalizePath
  }

  private def normalizeSchema(parent:String, schema:String) =
    if(!hasText(schema)) parent
    else if(schema startsWith ".") parent + schema
    else schema

  def field(schema:String = null, path:String = null, label:String = null, description:String = null, example:String = null, default:String = null, alert:String = null, required:java.lang.Boolean = null, dynamic:java.lang.Boolean = null, noBinding:Boolean = false, attributes:Map[String, Any] = Map())(body: =>Unit) = {
    schema match {
      case null =>
        val attrMap = attributes ++ Map("noBinding" -> noBinding, "path" -> normalizePath(path, null), "label" -> title(label), "description" -> message(description), "example" -> message(example), "default" -> message(default), "alert" -> message(alert), "required" -> required, "dynamic" -> dynamic)
        layout("field", attrMap, true)(body)
      case any =>
        val resolvedSchema = normalizeSchema(baseSchema, schema)
        val fullSchema = normalizeSchema(base, resolvedSchema)
        RenderContext().withAttributes(Map(BASE_SCHEMA -> resolvedSchema)){
          val attrMap = attributes ++ Map(
            "noBinding" -> noBinding,
            "path" -> normalizePath(path, resolvedSchema),
            "label" -> message(label, fullSchema, "[Label]"),
            "description" -> message(description, fullSchema, "[Description]"),
            "example" -> message(example, fullSchema, "[Example]"),
            "default" -> message(default, fullSchema, "[Default]"),
            "alert" -> alert,
            "required" -> (if(required == null) message(null, fullSchema, "[Required]", "false").asBoolean else required),
            "dynamic" -> (if(dynamic == null) message(null, fullSchema, "[Dynamic]", "false").asBoolean else dynamic)
          )

          layout("field", attrMap, true)(body)
        }
    }
  }

  def group(schema:String = null, path:String = null, label:String = null, description:String = null, alert:String = null, noBinding:Boolean = true, delayBody:Boolean = true, attributes:Map[String, Any] = Map())(body: =>Unit) = {
    schema match {
      case null =>
        val attrMap = attributes ++ Map("path" -> path, "label" -> title(label), "description" -> message(description), "alert" -> alert)
        layout("group", attrMap, delayBody)(body)
      case any =>
        val resolvedSchema = normalizeSchema(baseSchema, schema)
        val fullSchema = normalizeSchema(base, resolvedSchema)

        RenderContext().withAttributes(Map(BASE_SCHEMA -> resolvedSchema)){
          val attrMap = attributes ++ Map("path" -> (if(noBinding) null else normalizePath(path, resolvedSchema)), "label" -> message(label, fullSchema, "[Label]"), "description" -> message(description, fullSchema, "[Description]"), "alert" -> alert)

          layout("group", attrMap, delayBody)(body)
        }

    }
  }

  private def checkDisabledTo(attributes:Map[String, Any]) = {
    if(attributes contains "disabled") attributes else (attributes + ("disabled" -> !hasLock))
  }
  def hasLock = current.hasLock
  def hasLockAndNoAutoLock = hasLock && !settings.autoLock

  def input(path:String = null, fieldType:String = "text", attributes:Map[String, Any] = Map()){
    SpringTags.input(path, fieldType, checkDisabledTo(attributes))
  }

  def text(path:String = null, attributes:Map[String, Any] = Map()) = input(path, "text", attributes)

  def password(path:String = null, attributes:Map[String, Any] = Map()) = {
    val id = "password_" + newID
    input(path, if(settings.concealPassword) "password" else "text", attributes + ("id" -> id, "autocomplete" -> "off"))
    render("password", Map("target" -> id))
  }

  def hidden(path:String = null, attributes:Map[String, Any] = Map()) = input(path, "hidden", attributes)

  def textarea(path:String = null, attributes:Map[String, Any] = Map()) = SpringTags.textarea(path, checkDisabledTo(attributes))

  def select(path:String = null, options:List[_] = null, attributes:Map[String, Any] = Map()): Unit = {
    SpringTags.select(path, options, checkDisabledTo(attributes))
  }

  def selects(path:String = null, options:List[_] = null, attributes:Map[String, Any] = Map()): Unit = {
    SpringTags.selects(path, options, checkDisabledTo(attributes))
  }

  def radio(path:String = null, options:List[String], separator:Elem = <br/>, attributes:Map[String, Any] = Map()): Unit = {
    SpringTags.radio(path, options, separator, checkDisabledTo(attributes))
  }

  def checkboxes(path:String = null, options:List[String], separator:Elem = <br/>, attributes:Map[String, Any] = Map()): Unit = {
    SpringTags.checkboxes(path, options, separator, checkDisabledTo(attributes))
  }

  def checkbox(path:String = null, attributes:Map[String, String] = Map(), default:java.lang.Boolean = null): Unit = {
    val checked: Boolean = if(default == null) java.lang.Boolean.parseBoolean(RenderContext().attributeOrElse("default", "false").asInstanceOf[String]) else default
    SpringTags.checkbox(path, checkDisabledTo(attributes), checked)
  }

  def buildUri(url:String, ids:Any*) = {
    val uri = Utils.buildUri(url, ids: _*)

    RenderContext().uri(uri)
  }

  private val ID = getClass.getName + ".ID"
  def newID = {
    val renderContext = RenderContext()
    renderContext.attributes(ID) = currentID + 1
    currentID
  }

  def currentID = RenderContext().attributes.getOrUpdate(ID, initID).asInstanceOf[Long]

  val INIT_ID = getClass.getName + ".INIT_ID"
  private def initID = RenderContext().attributes.getOrUpdate(INIT_ID, 0L).asInstanceOf[Long]

  private def tagToPath(tag:String) = if(tag.startsWith("/")) tag else "/WEB-INF/scalate/tags/" + tag + ".scaml"

  def render(tag: String, attrMap: Map[String, Any] = Map[String, Any]()) {
    val path = tagToPath(tag)

    RenderContext().render(path, attrMap + ("body" -> null))
  }
  def layout(tag:String, attrMap:Map[String, Any] = Map[String, Any](), delayBody:Boolean=false)(body: =>Unit) {
    val path = tagToPath(tag)

    val context = RenderContext();

    if(delayBody){
      val currentTemplate = context.currentTemplate
      context.render(path, attrMap + ("body" -> (() => context.withUri(currentTemplate) {body}) ))
    }
    else context.layout(path, attrMap)(body)
  }

  def renderBody {
    RenderContext().attributes.get("body") match {
      case Some(consumer:Function0[Unit]) => consumer()
      case Some(string:String) => RenderContext() << string
      case _ =>
    }
  }

  def dialog(tag:String, attrs:Map[String, Any] = Map())(body: =>Unit)(implicit option:DialogOption = new DialogOption){
    if(!option.alwaysRender && attrs.getOrElse("disabled", false).asInstanceOf[Boolean]){
      render(tag, attrs)
    } else {
      val dialogId = "dialog_" + newID
      render(tag, attrs + ("dialogId" -> dialogId))
      layout("dialog", Map("dialogId" -> dialogId), true)(body)
    }
  }

  def dialogWithFunction(tag:String, attrs:Map[String, Any] = Map())(func:(String)=>Unit)(implicit option:DialogOption = new DialogOption){
    if(!option.alwaysRender && attrs.getOrElse("disabled", false).asInstanceOf[Boolean]){
      render(tag, attrs)
    } else {
      val dialogId = "dialog_" + newID
      render(tag, attrs + ("dialogId" -> dialogId))

      render("dialog", Map("dialogId" -> dialogId, "dialogBody" -> func))
    }
  }

  def checkNullInstance(modelAttribute:String, query:String, checked:String = null):Boolean = {
    val renderContext = RenderContext()

    if(hasText(checked)){
      renderContext.attributeOrElse(checked, false).asInstanceOf[Boolean]
    } else if(hasText(modelAttribute)){
      renderContext.attributes.get(modelAttribute) match {
        case None => false
        case Some(model) =>
          val result = Query.read(model, query)
          result != null
      }
    } else {
      false
    }
  }

  def menus = webApplicationContext.getBean("jeus.menus", classOf[List[_]]).asInstanceOf[List[Menu]]
  def sitemap = webApplicationContext.getBean("jeus.sitemap", classOf[List[_]]).asInstanceOf[List[Sitemap]]

  def redirect(url:String) {
    val response = ServletRenderContext.response

    val redirectUrl = RenderContext().attributeOrElse[Any](SearchController.Searching, null) match {
      case true    => Utils.buildUri(url, SearchController.Searching -> "true")
      case "true"  => Utils.buildUri(url, SearchController.Searching -> "true")
      case _       => url
    }

    response.sendRedirect(redirectUrl)
  }
}
