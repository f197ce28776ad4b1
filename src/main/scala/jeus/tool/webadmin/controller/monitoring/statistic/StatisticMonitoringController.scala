/*
 * Backs the statistic-monitoring pages of the web admin with Spring MVC controllers and the models
 * they bind and render. The controllers turn each request into a console command string through
 * doCommand or doAction, then parse the TabularData results into Preset, Chart, MBean and
 * Statistic values. A preset stores its statistics as Stat.key strings of the form
 * "objectName|statName". The chart controller later reads those back with current values, and its
 * data endpoint flattens every value into an Item keyed "objectName|statName|field". The settings
 * controller validates the monitoring interval and maximum count before saving them.
 */
package jeus.tool.webadmin.controller.monitoring.statistic

import javax.validation.Valid
import javax.management.ObjectName
import javax.servlet.http.HttpServletRequest

import scala.collection.JavaConversions._
import scala.beans.BeanProperty

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.controller.{CommandActionHandler, BaseController, SettingsSupport}
import jeus.tool.webadmin.{CommandException, Settings}

import org.springframework.ui.Model
import org.springframework.stereotype.Controller
import org.springframework.util.StringUtils
import org.springframework.validation.{BindingResult, Errors, Validator}
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.ExceptionHandler
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation._
import org.springframework.web.bind.annotation.RequestMethod._
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
 * Serves the settings form at /monitoring/statistic/settings; GET fills the form and POST
 * validates and saves it.
 */
@Controller
@RequestMapping(Array("/monitoring/statistic/settings"))
class StatisticMonitoringSettingsController extends BaseController with SettingsSupport {
  /**
   * The binder is limited to the "model" attribute, so this validator runs only for that form
   * object; supports compares classes exactly, so a subclass of Settings is not handled.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder) {
    binder.setValidator(new Validator() {
      def supports(clazz: Class[_]): Boolean = clazz == classOf[Settings];

      def validate(obj: AnyRef, errors: Errors) {
        val settings = obj.asInstanceOf[Settings]
        // Example: an interval of 4 is rejected with the message argument "5", while 5 passes; the
        // same rule applies with 10 for the maximum count.
        if (settings.monitoringStatisticInterval < 5) {
          errors.rejectValue("monitoringStatisticInterval", "field.greaterThanEqual", Array("5"), null)
        }
        if (settings.monitoringStatisticMaxCount < 10) {
          errors.rejectValue("monitoringStatisticMaxCount", "field.greaterThanEqual", Array("10"), null)
        }
      }
    })
  }

  @RequestMapping(method = Array(GET))
  def read(model: Model): String = {
    // The form object goes under "model", the same name the binder and update use, so validation
    // applies when it is posted back.
    model.addAttribute("model", newSettings)
    addHistory("history.monitoring.statistic.settings")
    return "layout:monitoring/statistic/settings"
  }

  @RequestMapping(method = Array(POST))
  def update(@Valid @ModelAttribute("model") settings: Settings,
             result: BindingResult,
             attributes: RedirectAttributes): String = {
    // On validation errors the view is rendered directly instead of redirecting, so the
    // BindingResult errors and the entered values stay visible in the form.
    if (result.hasErrors) {
      "layout:monitoring/statistic/settings"
    } else {
      // After a successful save the flash message goes into the redirect attributes and the
      // browser is redirected, so a reload does not post the form again.
      updateSettings(settings)

      addInfo(getMessage("settings.update.success"), attributes)
      "redirect:/monitoring/statistic/settings"
    }
  }
}

/**
 * Lists the user-defined presets and deletes them, using the commands named in each handler.
 */
@Controller
@RequestMapping(Array("/monitoring/statistic"))
class StatisticMonitoringController extends BaseController {
  @RequestMapping
  def list(model: Model): String = {
    addHistory("history.monitoring.statistic")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message)

        // Every TabularData returned by the list command is exposed to the view as "userDefined".
        model.addAttribute("userDefined", data)
        navigation()
      }

      def navigation(): String = "layout:monitoring/statistic/list"

      def command() = doCommand("list-monitoring-presets")
    })
  }

  /**
   * The path id is appended to the command string as given, and after the command runs the handler
   * navigates back to the list.
   */
  @RequestMapping(value = Array("/{id}"), method = Array(DELETE))
  def delete(@PathVariable("id")id: String,
             attributes: RedirectAttributes): String = {
    doAction(new CommandActionHandler(attributes) {
      def navigation(): String = "redirect:/monitoring/statistic"

      def command() = doCommand("delete-monitoring-preset -id " + id)
    })
  }
}

/**
 * Names one statistic of one MBean by its ObjectName string and statistic name; value is filled
 * only when Chart parses live data.
 */
case class Stat(@BeanProperty var objectName: String,
                @BeanProperty var statName: String,
                value: Statistic = null) {
  def this() {
    this(null, null)
  }

  /**
   * The ObjectName is parsed once at construction, so a malformed objectName makes the constructor
   * throw MalformedObjectNameException.
   */
  private val _objectName: ObjectName = new ObjectName(objectName)

  /**
   * Combines the "name" key property with a "[pkgtime]" suffix when that property is present and
   * non-empty, e.g. name=foo,pkgtime=12 gives "foo[12]" and name=foo alone gives "foo"; a missing
   * name key yields the text "null".
   */
  def name: String = {
    val keyProperty: String = _objectName.getKeyProperty("pkgtime")
    val s = if (keyProperty != null && !keyProperty.equals("")) {
      "[" + keyProperty + "]"
    } else {
      ""
    }

    _objectName.getKeyProperty("name") + s
  }

  def server: String = _objectName.getKeyProperty("JMXManager")

  /**
   * Prefers the jeusType key property and falls back to j2eeType, so the result is null only when
   * both are absent.
   */
  def mBeanType: String = {
    val keyProperty: String = _objectName.getKeyProperty("jeusType")
    if (keyProperty == null) {
      _objectName.getKeyProperty("j2eeType")
    } else {
      keyProperty
    }
  }

  /**
   * Example output: "[server1][typeA][foo][count]" for a server, type, name and statistic name.
   */
  override def toString(): String = s"[$server][$mBeanType][$name][$statName]"

  // identifies a statistic as "objectName|statName"
  def key: String = objectName + "|" + statName
}

object Stat {
  // parses a key built by Stat.key
  def apply(key: String): Stat = {
    // The split happens at the first "|", so the statistic name may contain "|" but the object
    // name must not. "d:name=x|count" gives ("d:name=x", "count"); a key without "|" makes
    // substring(0, -1) throw.
    val index: Int = key.indexOf("|")
    return new Stat(key.substring(0, index), key.substring(index + 1, key.length))
  }
}

/**
 * Form bean for a preset; the var fields with bean properties let Spring bind request values, and
 * stats holds Stat.key strings.
 */
case class Preset(
                   @BeanProperty var id: String,
                   @BeanProperty var name: String,
                   @BeanProperty var description: String,
                   @BeanProperty var stats: List[String]) {

  def this() {
    this (null, null, null, List.empty[String])
  }
}

object Preset {
  /**
   * Only the first row is read: columns 0 to 2 are id, name and description with nulls kept.
   * Column 3 is a nested table of (objectName, statName) rows turned into keys, and any other
   * non-null type there throws MatchError.
   */
  def apply(data: TabularData): Preset = {
    val row1 = data.getRows()(0)
    return new Preset(
      if (row1(0) == null) null else row1(0).toString,
      if (row1(1) == null) null else row1(1).toString,
      if (row1(2) == null) null else row1(2).toString,
      row1(3) match {
        case null => List.empty[String]
        case nested: TabularData => {
          nested.getRows.map({row2 =>
            new Stat(row2(0).toString, row2(1).toString).key
          }).toList
        }
      }
    )
  }
}

/**
 * A node of the MBean tree shown when choosing preset statistics; name and mBeanType follow the
 * same key-property rules as Stat.
 */
case class MBean(objectName: String,
                 children: List[MBean],
                 statistics: List[(String, String, String, String)]) {
  private val _objectName = new ObjectName(objectName)

  def name: String = {
    val keyProperty: String = _objectName.getKeyProperty("pkgtime")
    val s = if (keyProperty != null && !keyProperty.equals("")) {
      "[" + keyProperty + "]"
    } else {
      ""
    }

    _objectName.getKeyProperty("name") + s
  }

  def mBeanType: String = {
    val keyProperty: String = _objectName.getKeyProperty("jeusType")
    if (keyProperty == null) {
      _objectName.getKeyProperty("j2eeType")
    } else {
      keyProperty
    }
  }
}

/**
 * Shares the /monitoring/statistic prefix with StatisticMonitoringController, and mappings are
 * told apart by method and parameters: ?create, PUT, GET /{id}, and POST /{id} with or without
 * chart.
 */
@Controller
@RequestMapping(Array("/monitoring/statistic"))
class StatisticPresetMonitoringController extends BaseController {
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder) {
    binder.setValidator(new Validator() {
      def supports(clazz: Class[_]): Boolean = clazz == classOf[Preset]

      def validate(obj: AnyRef, errors: Errors) {
        val preset: Preset = obj.asInstanceOf[Preset]
        // StringUtils.hasText rejects null, empty and whitespace-only names.
        if (!StringUtils.hasText(preset.name)) {
          errors.rejectValue("name", "field.required")
        }
      }
    })
  }

  /**
   * Spring calls this before every handler in this controller, so each request here runs
   * "list-statistics". A command error gives an empty list, and a table that fails to parse is
   * logged at debug level and dropped through the null filter.
   */
  @ModelAttribute(value = "monitoringItems")
  def monitoringItems: List[(String, String, MBean)] = {
    val result = doCommand("list-statistics")

    if (result.isError) {
      addError(result.getMessage)
      return List.empty[(String, String, MBean)]
    }

    result.getData.map({
      dataObj =>
        try {
          val server = dataObj.getTitle
          val message = dataObj.getHeader
          val mBeans = newMBean(dataObj)

          (server, message, mBeans)
        } catch {
          case ex: Throwable => {
            debug("fail to get monitoringItems.", ex);
            null
          }
        }
    }).filter(_ != null).toList
  }

  /**
   * Each row holds an object name in column 0, a list of statistic tables in column 1 and a list
   * of child tables in column 2, which are parsed recursively. Every row is mapped but only the
   * first MBean is kept, so an empty table throws here and monitoringItems catches it.
   */
  private def newMBean(data: TabularData): MBean = {
    data.getRows.map({ row =>
      row(2) match {
        // The element type of java.util.List is erased at runtime, so the match checks only that
        // the value is a java.util.List.
        case nested: java.util.List[TabularData] => new MBean(row(0).toString, nested.map(newMBean(_)).toList,
          row(1) match {
            // A null statistics column gives null rather than an empty list, while an empty list
            // gives an empty list; otherwise the rows of every statistic table are joined into
            // 4-tuples with nulls kept.
            case null => null
            case nested: java.util.List[TabularData] if nested.isEmpty => List.empty[(String, String, String, String)]
            case nested: java.util.List[TabularData] => nested.flatMap({ stat =>
              stat.getRows.map({ row =>
                (
                  if (row(0) == null) null else row(0).toString,
                  if (row(1) == null) null else row(1).toString,
                  if (row(2) == null) null else row(2).toString,
                  if (row(3) == null) null else row(3).toString)
              })
            }).toList
          })
      }
    }).head
  }

  @RequestMapping(method = Array(GET), params = Array("create"))
  def create(model: Model): String = {
    // createMode tells the shared preset view to show the creation form; the PUT handler sets it
    // again when it shows errors.
    model.addAttribute("model", new Preset())
    model.addAttribute("createMode", true)

    "layout:monitoring/statistic/preset"
  }

  @RequestMapping(method = Array(PUT))
  def create(@Valid @ModelAttribute("model") preset: Preset,
             result: BindingResult,
             model: Model,
             attributes: RedirectAttributes): String = {
    // On success the message is flashed and the browser goes back to the list; error() shows the
    // form again with the entered preset and createMode, so the user stays in create mode.
    doAction(result, new CommandActionHandler {
      def navigation(): String = "layout:monitoring/statistic/preset"

      def command() = doCommand("create-monitoring-preset", toPropertiesFromPreset(preset))

      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message, attributes)
        "redirect:/monitoring/statistic"
      }

      override def error(): String = {
        model.addAttribute("model", preset)
        model.addAttribute("createMode", true)
        navigation()
      }
    })
  }

  @RequestMapping(value = Array("/{id}"))
  def read(@PathVariable("id") id: String, model: Model): String = {
    // The id is passed into the history entry and appended to the command string; the first
    // returned table is parsed into the Preset shown.
    addHistory("history.monitoring.statistic.preset", id)

    doAction(new CommandActionHandler {
      def navigation(): String = "layout:monitoring/statistic/preset"

      def command() = doCommand("show-preset-info -id " + id)

      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message)

        model.addAttribute("model", Preset(data(0)))
        navigation()
      }
    })
  }

  @RequestMapping(value = Array("/{id}"), method = Array(POST))
  def modify(@Valid @ModelAttribute("model") preset: Preset,
             result: BindingResult,
             model: Model,
             attributes: RedirectAttributes): String = {
    // Plain POST /{id} updates the preset and returns to the list; modifyAndGotoChart reuses the
    // same path with a different redirect.
    modify(preset, result, model, attributes, "redirect:/monitoring/statistic")
  }

  /**
   * This method has no request mapping, so it is reached only through the two handlers above,
   * which pick the success redirect. Unlike create, error() does not set createMode, so the form
   * reappears in edit mode.
   */
  def modify(@Valid @ModelAttribute("model") preset: Preset,
             result: BindingResult,
             model: Model,
             attributes: RedirectAttributes,
             redirect: String): String = {
    doAction(result, new CommandActionHandler {
      def navigation(): String = "layout:monitoring/statistic/preset"

      def command() = doCommand("update-monitoring-preset", toPropertiesFromPreset(preset))

      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message, attributes)
        redirect
      }

      override def error(): String = {
        model.addAttribute("model", preset)
        navigation()
      }
    })
  }

  /**
   * The custom "stats" converter joins the keys with spaces, e.g. List("a|x", "b|y") gives "a|x
   * b|y". Nil is matched before List[_] because Nil is also a List, so an empty list becomes null
   * like a missing one; any other non-null value throws MatchError.
   */
  def toPropertiesFromPreset(preset: Preset) = toProperties(preset, customs = Map(
    "stats" -> {
      (values: Any) =>
        values match {
          case null => null
          case Nil => null
          case values: List[_] => values.mkString(" ")
        }
    }
  ))

  /**
   * The chart parameter makes this mapping more specific than plain POST /{id}, so Spring picks it
   * when that parameter is present; the bound preset's id fills {id} in the chart path.
   */
  @RequestMapping(value = Array("/{id}"), method = Array(POST), params = Array("chart"))
  def modifyAndGotoChart(@Valid @ModelAttribute("model") preset: Preset,
                         result: BindingResult,
                         model: Model,
                         attributes: RedirectAttributes): String = {
    modify(preset, result, model, attributes, buildUri("redirect:/monitoring/statistic/{id}/chart", preset.id))
  }
}

/**
 * Like Preset, but each Stat carries its parsed Statistic so values can be displayed.
 */
case class Chart(id: String,
                 name: String,
                 description: String,
                 stats: List[Stat]) {
  def this() {
    this (null, null, null, List.empty[Stat])
  }
}

object Chart {
  /**
   * Only the first row is read; each nested row of column 3 gives (objectName, statName, value
   * table), and a null value table leaves Stat.value null.
   */
  def apply(data: TabularData): Chart = {
    val row = data.getRows()(0)
    return new Chart(
      if (row(0) == null) null else row(0).toString,
      if (row(1) == null) null else row(1).toString,
      if (row(2) == null) null else row(2).toString,
      row(3) match {
        case null => List.empty[Stat]
        case nested: TabularData => nested.getRows.map({ row =>
          new Stat(row(0).toString, row(1).toString, row(2) match {
            case null => null
            case nested: TabularData => Statistic(nested)
          })
        }).toList
      })
  }
}

/**
 * Each statistic shape is built by the Statistic companion from one row, in the order of these
 * constructor fields.
 */
case class CountStatistic(name: String,
                          unit: String,
                          description: String,
                          startTime: Long,
                          lastSampleTime: Long,
                          count: Long) extends Statistic

case class TimeStatistic(name: String,
                         unit: String,
                         description: String,
                         startTime: Long,
                         lastSampleTime: Long,
                         count: Long,
                         minTime: Long,
                         maxTime: Long,
                         totalTime: Long) extends Statistic

case class BoundedRangeStatistic(name: String,
                                 unit: String,
                                 description: String,
                                 startTime: Long,
                                 lastSampleTime: Long,
                                 current: Long,
                                 highWaterMark: Long,
                                 lowWaterMark: Long,
                                 upperBound: Long,
                                 lowerBound: Long) extends Statistic

case class RangeStatistic(name: String,
                          unit: String,
                          description: String,
                          startTime: Long,
                          lastSampleTime: Long,
                          current: Long,
                          highWaterMark: Long,
                          lowWaterMark: Long) extends Statistic

case class BoundaryStatistic(name: String,
                             unit: String,
                             description: String,
                             startTime: Long,
                             lastSampleTime: Long,
                             upperBound: Long,
                             lowerBound: Long) extends Statistic

/**
 * Common fields of every statistic shape; the data endpoint matches on the concrete case class to
 * decide which values to plot.
 */
trait Statistic {
  val name: String
  val unit: String
  val description: String
  val startTime: Long
  val lastSampleTime: Long
}

object Statistic {
  def apply(data: TabularData): Statistic = {
    // The type is chosen by the table title; a title not listed here throws MatchError.
    return data.getTitle match {
      case "CountStatistic" => count(data)
      case "TimeStatistic" => time(data)
      case "BoundedRangeStatistic" => boundedRange(data)
      case "RangeStatistic" => range(data)
      case "BoundaryStatistic" => boundary(data)
    }
  }

  /**
   * In each parser, columns 0 to 2 are strings with nulls kept. Numeric columns are cast with
   * asInstanceOf[Long], so null becomes 0 and a boxed value of another type, such as Integer,
   * throws ClassCastException.
   */
  private def count(data: TabularData): CountStatistic = {
    val data1 = data.getRows()(0)
    return new CountStatistic(
      if (data1(0) == null) null else data1(0).toString,
      if (data1(1) == null) null else data1(1).toString,
      if (data1(2) == null) null else data1(2).toString,
      data1(3).asInstanceOf[Long],
      data1(4).asInstanceOf[Long],
      data1(5).asInstanceOf[Long])
  }

  /**
   * Column order: name, unit, description, startTime, lastSampleTime, count, minTime, maxTime,
   * totalTime.
   */
  private def time(data: TabularData): TimeStatistic = {
    val data1 = data.getRows()(0)
    return new TimeStatistic(
      if (data1(0) == null) null else data1(0).toString,
      if (data1(1) == null) null else data1(1).toString,
      if (data1(2) == null) null else data1(2).toString,
      data1(3).asInstanceOf[Long],
      data1(4).asInstanceOf[Long],
      data1(5).asInstanceOf[Long],
      data1(6).asInstanceOf[Long],
      data1(7).asInstanceOf[Long],
      data1(8).asInstanceOf[Long])
  }

  /**
   * Column order: the five common fields, then current, highWaterMark, lowWaterMark, upperBound,
   * lowerBound.
   */
  private def boundedRange(data: TabularData): BoundedRangeStatistic = {
    val data1 = data.getRows()(0)
    return new BoundedRangeStatistic(
      if (data1(0) == null) null else data1(0).toString,
      if (data1(1) == null) null else data1(1).toString,
      if (data1(2) == null) null else data1(2).toString,
      data1(3).asInstanceOf[Long],
      data1(4).asInstanceOf[Long],
      data1(5).asInstanceOf[Long],
      data1(6).asInstanceOf[Long],
      data1(7).asInstanceOf[Long],
      data1(8).asInstanceOf[Long],
      data1(9).asInstanceOf[Long])
  }

  /**
   * Column order: the five common fields, then current, highWaterMark, lowWaterMark.
   */
  private def range(data: TabularData): RangeStatistic = {
    val data1 = data.getRows()(0)
    return new RangeStatistic(
      if (data1(0) == null) null else data1(0).toString,
      if (data1(1) == null) null else data1(1).toString,
      if (data1(2) == null) null else data1(2).toString,
      data1(3).asInstanceOf[Long],
      data1(4).asInstanceOf[Long],
      data1(5).asInstanceOf[Long],
      data1(6).asInstanceOf[Long],
      data1(7).asInstanceOf[Long])
  }

  /**
   * Column order: the five common fields, then upperBound, lowerBound.
   */
  private def boundary(data: TabularData): BoundaryStatistic = {
    val data1 = data.getRows()(0)
    return new BoundaryStatistic(
      if (data1(0) == null) null else data1(0).toString,
      if (data1(1) == null) null else data1(1).toString,
      if (data1(2) == null) null else data1(2).toString,
      data1(3).asInstanceOf[Long],
      data1(4).asInstanceOf[Long],
      data1(5).asInstanceOf[Long],
      data1(6).asInstanceOf[Long])
  }
}

/**
 * One plotted value: name is the field of the statistic, key is the Stat.key, and value is that
 * field's current reading.
 */
case class Item(name: String,
                key: String,
                lastSampleTime: Long,
                value: Long)

/**
 * Shows a preset's chart page and serves its current values as JSON.
 */
@Controller
@RequestMapping(Array("/monitoring/statistic/{id}/chart"))
class StatisticChartMonitoringController extends BaseController {
  @RequestMapping
  def read(@PathVariable("id") id: String,
           model: Model,
           redirectAttributes: RedirectAttributes): String = {
    addHistory("history.monitoring.statistic.chart", id)

    doAction(new CommandActionHandler(redirectAttributes) {
      def navigation(): String = "layout:monitoring/statistic/chart"

      // Command failures send the user to the preset page for this id instead of the default error
      // target.
      override def goToError: String = buildUri("redirect:/monitoring/statistic/{id}", id)

      def command() = doCommand("show-preset-info -value -id " + id)

      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message)

        model.addAttribute("model", Chart(data(0)))
        navigation()
      }
    })
  }

  /**
   * A CommandException thrown by a handler in this controller returns HTTP 400 with the
   * exception's localized message as the response body.
   */
  @ResponseStatus(value = org.springframework.http.HttpStatus.BAD_REQUEST)
  @ExceptionHandler(value = Array(classOf[CommandException]))
  @ResponseBody
  def errorData(req: HttpServletRequest, exception: Exception): String = {
    exception.getLocalizedMessage
  }

  @RequestMapping(value = Array("/data"))
  @ResponseBody
  def data(@PathVariable("id") id: String): Map[String, Item] = {
    // Each call runs the same "-value" command as the chart page, so every poll fetches fresh
    // values.
    val result = doCommand("show-preset-info -value -id " + id);

    if (result.isError) {
      addError(result.getMessage)
      return Map.empty[String, Item]
    }

    val data = result.getData
    if (data == null || data.isEmpty)
      return Map.empty[String, Item]

    // One server timestamp taken per request is stamped on every Item, not the statistic's own
    // lastSampleTime.
    val lastSampleTime = System.currentTimeMillis();
    Chart(data(0)).stats.flatMap({
      stat =>
        val key = stat.key
        stat.value match {
          case count: CountStatistic => List(Item("count", key, lastSampleTime, count.count))
          // A TimeStatistic gives four items; for key "d:name=x|t" the map keys become
          // "d:name=x|t|count", "d:name=x|t|minTime", "d:name=x|t|maxTime" and
          // "d:name=x|t|totalTime". toMap keeps the last item when keys repeat.
          case time: TimeStatistic => List(Item("count", key, lastSampleTime, time.count), Item("minTime", key, lastSampleTime, time.minTime), Item("maxTime", key, lastSampleTime, time.maxTime), Item("totalTime", key, lastSampleTime, time.totalTime))
          case boundedRange: BoundedRangeStatistic => List(Item("current", key, lastSampleTime, boundedRange.current), Item("highWaterMark", key, lastSampleTime, boundedRange.highWaterMark), Item("lowWaterMark", key, lastSampleTime, boundedRange.lowWaterMark), Item("upperBound", key, lastSampleTime, boundedRange.upperBound), Item("lowerBound", key, lastSampleTime, boundedRange.lowerBound))
          case range: RangeStatistic => List(Item("current", key, lastSampleTime, range.current), Item("highWaterMark", key, lastSampleTime, range.highWaterMark), Item("lowWaterMark", key, lastSampleTime, range.lowWaterMark))
          case boundary: BoundaryStatistic => List(Item("upperBound", key, lastSampleTime, boundary.upperBound), Item("lowerBound", key, lastSampleTime, boundary.lowerBound))
        }
    }).map(item => (item.key + "|" + item.name, item)).toMap
  }
}
