package jeus.tool.webadmin.tags

import org.fusesource.scalate.RenderContext
import org.springframework.web.servlet.support.RequestContext
import scala.collection.JavaConversions._
import java.util
import org.springframework.web.servlet.support.BindStatus
import jeus.tool.webadmin.Utils
import org.springframework.web.servlet.tags.form.AbstractFormTag
import org.springframework.core.Conventions
import scala.reflect.runtime.universe._
import org.springframework.expression.spel.standard.SpelExpressionParser
import org.springframework.expression.spel.support.StandardEvaluationContext
import org.springframework.expression.EvaluationContext
import org.springframework.core.convert.ConversionService
import org.springframework.expression.spel.support.StandardTypeConverter
import org.springframework.context.expression.MapAccessor
import org.springframework.context.expression.EnvironmentAccessor
import org.springframework.context.expression.BeanFactoryResolver
import org.springframework.util.StringUtils
import jeus.xml.binding.jeusDD.EmptyType

object SpringTags {
  /** Name of the exposed EvaluationContext instance. */
  private val EvaluationContextPageAttribute = "org.springframework.web.servlet.tags.EVALUATION_CONTEXT"
  private val expressionParser = new SpelExpressionParser
  private val ModelAttribute = "modelAttribute"
  private val ModelAttributeVariableName = Conventions.getQualifiedAttributeName(classOf[AbstractFormTag], ModelAttribute)
  private val NESTED_PATH_VARIABLE_NAME = "nestedPath"
  private val PATH = this.getClass.getName + ".PATH"

  private def springMacroRequestContext = RenderContext().attribute[RequestContext]("springMacroRequestContext")

  def message(code: String) = springMacroRequestContext.getMessage(code)

  def message(code: String, text: String) = springMacroRequestContext.getMessage(code, text)

  def message(code: String, args: List[AnyRef]) = springMacroRequestContext.getMessage(code, args.toArray)

  def message(code: String, args: List[AnyRef], text: String) = springMacroRequestContext.getMessage(code, args.toArray, text)

  def message(code: String, args: List[AnyRef], text: String, htmlEscape: Boolean) = springMacroRequestContext.getMessage(code, args.toArray, text, htmlEscape)

  def theme(code: String, text: String) = springMacroRequestContext.getThemeMessage(code, text)

  def theme(code: String, args: List[AnyRef], text: String) = springMacroRequestContext.getThemeMessage(code, args.toArray, text)

  def theme(code: String) = springMacroRequestContext.getThemeMessage(code)

  def theme(code: String, args: List[AnyRef]) = springMacroRequestContext.getThemeMessage(code, args.toArray)

  /**
   * Evaluates the supplied expression and returns the result to the caller.
   */
  def evalFor[T : TypeTag](expression: String, rootObject: Any): T = {
    val expr = expressionParser.parseExpression(expression)
    val renderContext = RenderContext()

    val evaluationContext = renderContext.attributes.getOrUpdate(EvaluationContextPageAttribute + System.identityHashCode(rootObject), createEvaluationContext(renderContext, rootObject)).asInstanceOf[EvaluationContext];

    val desiredResultType = Utils.getGenericClass[T];
    expr.getValue(evaluationContext, desiredResultType).asInstanceOf[T];

  }

  def eval[T : TypeTag](expression: String): T = {
    RenderContext().attributes.getOrUpdate(expression, evalFor[T](expression, null)).asInstanceOf[T]
  }

  private def createEvaluationContext(renderContext: RenderContext, rootObject: Any): EvaluationContext = {
    val context = new StandardEvaluationContext(rootObject)
    context.addPropertyAccessor(new MapAccessor)
    context.addPropertyAccessor(new EnvironmentAccessor)
    context.setBeanResolver(new BeanFactoryResolver(springMacroRequestContext.getWebApplicationContext()))

    val conversionService = renderContext.attributeOrElse(classOf[ConversionService].getName, null).asInstanceOf[ConversionService]
    if (conversionService != null) {
      context.setTypeConverter(new StandardTypeConverter(conversionService))
    }
    context
  }

  def url(relativeUrl: String, params: Map[String, Any]) = {
    if (params.isEmpty) {
      springMacroRequestContext.getContextUrl(relativeUrl)
    } else {
      springMacroRequestContext.getContextUrl(relativeUrl, params)
    }
  }

  def modelAttribute_=(modelAttribute: String) {
    val renderContext = RenderContext()
    renderContext.attributes(ModelAttributeVariableName) = modelAttribute
    renderContext.attributes(NESTED_PATH_VARIABLE_NAME) = modelAttribute + "."
  }

  def modelAttribute = RenderContext().attributeOrElse(ModelAttributeVariableName, "model")

  def nestedPath = RenderContext().attributeOrElse(NESTED_PATH_VARIABLE_NAME, "model.")

  def path = RenderContext().attributeOrElse(PATH, "")

  def path_=(path: String) {
    RenderContext().attributes(PATH) = path
  }

  private def normalizePath(path: String) = {
    def normalize(path: String): String = {
      nestedPath + path
    }
    val normalizePath = if (StringUtils.hasText(path)) normalize(path) else normalize(this.path);
    if (normalizePath.endsWith(".")) {
      // was just a nested path
      normalizePath.substring(0, normalizePath.size - 1);
    } else normalizePath
  }

  private def getBindStatus(path: String) = {
    val escapeMarkup = RenderContext().escapeMarkup
    if (escapeMarkup) {
      springMacroRequestContext.getBindStatus(normalizePath(path), escapeMarkup)
    } else {
      springMacroRequestContext.getBindStatus(normalizePath(path))
    }
  }

  private def getBindStatus(path: String, escapeMarkup: Boolean) = {
    springMacroRequestContext.getBindStatus(normalizePath(path), escapeMarkup)
  }

  val springMacroRequestContextBindStatus = "springMacroRequestContext.bindStatus"
  private def bind(bindStatus: BindStatus) = {
    RenderContext().attributes(springMacroRequestContextBindStatus) = bindStatus
    bindStatus
  }

  def bind(path: String): BindStatus = bind(getBindStatus(path))

  def bind(path: String, escapeMarkup: Boolean): BindStatus = bind(getBindStatus(path, escapeMarkup))

  private def addAttributes(attributes: Map[String, Any])(tag: xml.Elem): xml.Elem = {
    attributes.foldLeft(tag) {
      case (tag, (name, value)) =>
        value match {
          case true => tag % xml.Attribute(None, name, xml.Text(name), xml.Null) //if the value is boolean and true, it occurs checked="checked" style attributes
          case value: String => tag % xml.Attribute(None, name, xml.Text(value), xml.Null)
          case _ => tag
        }
    }
  }

  private def render(target: Any) {
    val renderContext = RenderContext()
    target match {
      case node: xml.Node => renderContext << xml.Utility.serialize(node)
      case nodes: Seq[xml.Node] => nodes.foreach { render(_) }
      case _ => renderContext << target
    }
  }

  private def capture(body: => Unit) = {
    RenderContext().capture(body)
  }

  def input(path: String = null, fieldType: String = "text", attributes: Map[String, Any] = Map()) {

    val status = bind(path)
    val stringStatusValue = status.getDisplayValue
    var md: xml.MetaData = xml.Null
    md = new xml.UnprefixedAttribute("value", if (RenderContext().escapeMarkup) xml.Unparsed(stringStatusValue) else xml.Text(stringStatusValue), md)
    md = new xml.UnprefixedAttribute("name", status.getExpression, md)
    md = new xml.UnprefixedAttribute("type", fieldType, md)

    render(addAttributes(attributes) {
      new xml.Elem(null, "input", md, xml.TopScope, true)
    })
  }

  def text(path: String = null, attributes: Map[String, Any] = Map()) {
    input(path, "text", attributes)
  }

  def password(path: String = null, attributes: Map[String, Any] = Map()) {
    input(path, "password", attributes)
  }

  def hidden(path: String = null, attributes: Map[String, Any] = Map()) {
    input(path, "hidden", attributes)
  }

  def textarea(path: String = null, attributes: Map[String, Any] = Map()) {
    val status = bind(path)
    val stringStatusValue = status.getDisplayValue
    var md: xml.MetaData = xml.Null
    md = new xml.UnprefixedAttribute("name", status.getExpression, md)

    val content = if (RenderContext().escapeMarkup) xml.Unparsed(stringStatusValue) else xml.Text(stringStatusValue)

    render(addAttributes(attributes) {
      <textarea>{ content }</textarea> % md
    })
  }

  private def addAttribute(isSelected: Boolean)(tag: => xml.Elem)(attribute: => xml.Attribute) = {
    if (isSelected) {
      tag % attribute
    } else tag
  }

  private def addAttribute(isSelected: Boolean, attribute: String)(tag: => xml.Elem): xml.Elem = {
    addAttribute(isSelected)(tag)(xml.Attribute(None, attribute, xml.Text(attribute), xml.Null))
  }

  private def renderOptions(options: List[_])(render: (String, String) => xml.Node) = {
    options.map { firstLevel =>
      firstLevel match {
        case null => render("", "")
        case tagValueWithoutName: String => render(tagValueWithoutName, tagValueWithoutName)
        case tagNameWithValue: Tuple2[_, _] =>
          render(if (tagNameWithValue._2 == null) "" else tagNameWithValue._2.toString(), tagNameWithValue._1.asInstanceOf[String])
      }
    }
  }

  def select(path: String = null, options: List[_] = null, attributes: Map[String, Any] = Map()) {
    val items = if (options == null) {
      val bindStatus = bind(path)
      val selectTagBoundType = bindStatus.getValueType
      if (selectTagBoundType != null && selectTagBoundType.isEnum) {
        null :: optionsFromEnum(selectTagBoundType)
      } else {
        Nil
      }
    } else options

    selectWithBody(path, attributes) { stringStatusValue =>

      renderOptions(items) { (key, value) =>
        addAttribute(key == stringStatusValue, "selected") {
          <option value={ key }>{ value }</option>
        }
      }
    }
  }

  private def parseExpression(expression: String, rootObject: Object) = {
    val parseExpression = expressionParser.parseExpression(expression);
    val context = new StandardEvaluationContext(rootObject)
    parseExpression.getValue(context, classOf[String])
  }

  def optionsFromEnum(enumType: Class[_]) = {
    enumType.getEnumConstants.map { any =>
      any match {
        case enum: java.lang.Enum[_] => try {
          (parseExpression("value()", enum), enum.name)
        } catch {
          case _: Throwable => (enum.name(), enum.name())
        }
        case _ => null
      }
    }.filter { _ != null }.toList
  }

  def selectWithBody(path: String = null, attributes: Map[String, Any] = Map())(options: (String) => List[xml.Node]) {
    val status = bind(path)
    val stringStatusValue = status.getDisplayValue
    var md: xml.MetaData = xml.Null
    md = new xml.UnprefixedAttribute("name", status.getExpression, md)

    render(addAttributes(attributes) {
      <select>
                	{options(stringStatusValue)}
                </select> % md
    })
  }

  def isSelected(status: BindStatus, candidateValue: String, default: Boolean = false) = {
    status.getActualValue match {
      case actualValues: List[_] => actualValues.contains(candidateValue)
      case actualValues: util.List[_] => actualValues.contains(candidateValue)
      case actualValue: String if StringUtils.hasText(actualValue) => actualValue == candidateValue
      case actualValue: java.lang.Boolean => actualValue == candidateValue.toBoolean
      case _: EmptyType => true
      case _ => default
    }
  }

  def selects(path: String = null, options: List[_] = null, attributes: Map[String, Any] = Map()) {
    val status = bind(path)
    selectWithBody(path, attributes + ("multiple" -> "multiple")) { _ =>
      renderOptions(options) { (key, value) =>
        addAttribute(isSelected(status, key), "selected") {
          <option value={ key }>{ value }</option>
        }
      }
    }
    render(<input type="hidden" name={ "_" + status.getExpression } value="1"/>)
  }

  def radio(path: String = null,
    options: List[String],
    separator: xml.Elem = <br/>,
    attributes: Map[String, Any] = Map()) {
    val status = bind(path)
    val stringStatusValue = status.getDisplayValue
    val buffer = new xml.NodeBuffer
    val name = status.getExpression

    options.zipWithIndex.foreach {
      case (option, id) =>
        buffer += <label>
                        {
                          addAttributes(attributes) {
                            addAttribute(stringStatusValue == option, "checked") {
                              var md: xml.MetaData = xml.Null
                              md = new xml.UnprefixedAttribute("value", option, md)
                              md = new xml.UnprefixedAttribute("name", name, md)
                              md = new xml.UnprefixedAttribute("type", xml.Text("radio"), md)
                              new xml.Elem(null, "input", md, xml.TopScope, true)
                            }
                          }
                        }
                        {option}
                    </label>

        buffer += separator
    }

    render(buffer.toSeq)
  }

  def checkboxesCustom(path: String = null,
    options: List[String],
    separator: xml.Elem = <br/>,
    attributes: Map[String, Any] = Map())(renderLabel: String => Unit) {
    val status = bind(path)
    val stringStatusValue = status.getDisplayValue
    val buffer = new xml.NodeBuffer
    val name = status.getExpression

    options.zipWithIndex.foreach {
      case (option, id) =>
        buffer += <label>
                        {
                          renderCheckbox(name, option, attributes) { isSelected(status, _) }
                        }
                        { capture(renderLabel(option)) }
                    </label>
        buffer += separator
    }

    buffer += {
      var md: xml.MetaData = xml.Null
      md = new xml.UnprefixedAttribute("value", xml.Text("on"), md)
      md = new xml.UnprefixedAttribute("name", "_" + name, md)
      md = new xml.UnprefixedAttribute("type", xml.Text("hidden"), md)
      new xml.Elem(null, "input", md, xml.TopScope, true)
    }

    render(buffer.toSeq)
  }

  def checkboxes(path: String = null,
    options: List[String],
    separator: xml.Elem = <br/>,
    attributes: Map[String, Any] = Map()) {
    checkboxesCustom(path, options, separator, attributes) { option =>
      render(option)
    }
  }

  def checkbox(path: String = null, attributes: Map[String, Any] = Map(), default: Boolean = false) {
    val status = bind(path)
    val stringStatusValue = status.getDisplayValue
    val buffer = new xml.NodeBuffer
    val name = status.getExpression

    buffer += renderCheckbox(name, "true", attributes) { isSelected(status, _, default) }

    buffer += {
      var md: xml.MetaData = xml.Null
      md = new xml.UnprefixedAttribute("value", xml.Text("on"), md)
      md = new xml.UnprefixedAttribute("name", "_" + name, md)
      md = new xml.UnprefixedAttribute("type", xml.Text("hidden"), md)
      new xml.Elem(null, "input", md, xml.TopScope, true)
    }

    render(buffer.toSeq)
  }

  private def renderCheckbox(name: String, value: String, attributes: Map[String, Any])(isSelected: String => Boolean) = {
    addAttributes(attributes) {
      addAttribute(isSelected(value), "checked") {
        var md: xml.MetaData = xml.Null
        md = new xml.UnprefixedAttribute("value", value, md)
        md = new xml.UnprefixedAttribute("name", name, md)
        md = new xml.UnprefixedAttribute("type", xml.Text("checkbox"), md)
        new xml.Elem(null, "input", md, xml.TopScope, true)
      }
    }
  }

  def showErrors(separator: xml.Elem = <br/>,
    classOrStyle: String = null) {
    val renderContext = RenderContext()
    val status = renderContext.attribute[BindStatus](springMacroRequestContextBindStatus)

    val errorMessages = status.getErrorMessages
    val length = errorMessages.size
    val buffer = new xml.NodeBuffer

    errorMessages.zipWithIndex.foreach {
      case (error, index) =>

        buffer += {
          if (classOrStyle == null) {
            <b>{ error }</b>
          } else {
            val attr = if (classOrStyle.contains(":")) "style" else "class"

            <span>{ error }</span> % xml.Attribute(None, attr, xml.Text(classOrStyle), xml.Null)
          }
        }

        if (index != length - 1) buffer += separator
    }

    render(buffer.toSeq)
  }

  def options(options: List[_], value: Any, nullable: Boolean = true): List[(String, _)] = {
    val newOptions = if (value != null && StringUtils.hasText(value.toString()) && !options.contains(value)) {
      options.map(op => (op.toString, op)) :+ (s"* ${value.toString}", value)
    } else {
      options.map(op => (op.toString, op))
    }
    if (nullable) {
      ("", null) :: newOptions
    } else {
      newOptions
    }
  }
}
