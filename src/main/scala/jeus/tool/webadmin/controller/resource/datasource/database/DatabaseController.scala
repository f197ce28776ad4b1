/*
 * Spring MVC controllers show, edit, create and duplicate database data-source entries kept
 * through DatabaseTypeDao. The shared base class prepares binding of the "model" attribute, with a
 * validator built from every stored database and an editor for the property list, and it supplies
 * a template list read from a servlet resource. The edit controller loads the entry named by the
 * path id, and the create controller starts from an empty DatabaseType in create mode. The
 * duplicate controller copies an existing entry, replaces only the fields given with text, and
 * numbers the id when none is proposed. Each write hands the binding result and a handler with
 * success and error branches to doAction.
 */
package jeus.tool.webadmin.controller.resource.datasource.database

import javax.servlet.ServletContext
import javax.validation.Valid

import scala.beans.BeanProperty
import scala.collection.JavaConverters.seqAsJavaListConverter
import scala.collection.JavaConverters.asScalaBufferConverter

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod.GET
import org.springframework.web.bind.annotation.RequestMethod.POST
import org.springframework.web.bind.annotation.RequestMethod.PUT
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.Utils.deserialize
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.converter.ListOfTypePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.resource.datasource.DatabaseTypeDao
import jeus.tool.webadmin.validator.resource.datasource.DatabaseDuplicateValidator
import jeus.tool.webadmin.validator.resource.datasource.DatabaseTypeValidator
import jeus.xml.binding.jeusDD.DatabaseType
import jeus.xml.binding.jeusDD.TypePropertyType

abstract class AbstractDatabaseController extends BaseController {
  private val PROPERTY: String = "property";

  @Autowired
  protected var databaseTypeDao: DatabaseTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // A fresh findAll runs each time the binder for "model" is set up, so the validator checks
    // against the current list, in create or edit mode as the createMode request parameter says.
    binder.setValidator(new DatabaseTypeValidator(createMode, databaseTypeDao.findAll))
    // The form sends the "property" field as text, and this editor turns it into the
    // List[TypePropertyType] that DatabaseType expects.
    binder.registerCustomEditor(classOf[java.util.List[TypePropertyType]], PROPERTY, new ListOfTypePropertyTypePropertyEditor)
  }

  @Autowired
  private var context: ServletContext = _

  @ModelAttribute("dataSourceTemplate")
  def dataSourceTemplate(): List[Map[String, Any]] = {
    try {
      return deserialize[List[Map[String, Any]]](context.getResourceAsStream("/WEB-INF/datasource.template"))
    } catch {
      // Any failure, such as a missing or malformed template resource, is only logged at debug
      // level, and the method goes on to return Nil so the page still renders with no templates.
      case ex: Throwable => {
        debug("fail to read the datasource.template.", ex)
      }
    }
    return Nil
  }
}

@Controller
@RequestMapping(value = Array("/resource/datasource/database/{dataSourceId}"))
class DatabaseController extends AbstractDatabaseController {

  @ModelAttribute("model")
  def getModel(@PathVariable("dataSourceId") dataSourceId: String) = {
    // Spring runs this before each handler here, so the POST binds the form fields onto the stored
    // entry found by the path id rather than onto a blank object.
    databaseTypeDao.find(create = true, dataSourceId)
  }

  @RequestMapping(method = Array(GET))
  def read(@PathVariable("dataSourceId") dataSourceId: String, model: Model, attributes: RedirectAttributes): String = {
    read(action = {
      // The result of this lookup is thrown away; the view reads the "model" attribute instead.
      databaseTypeDao.findWithException(create = true, dataSourceId)
      addHistory("history.data-source.database", dataSourceId)
        "layout:resource/datasource/database/database"
    }, error = {
      addError(getMessage("common.config.goto.fail", dataSourceId), attributes)
        "redirect:/resource/datasource"
    })
  }

  @RequestMapping(method = Array(POST))
  def update(@PathVariable("dataSourceId") dataSourceId: String, @ModelAttribute("model") @Valid database: DatabaseType, result: BindingResult, attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler {
      override def success = {
        databaseTypeDao.update(database)
        addInfo(getMessage("common.config.update.success"), attributes)
        // The success path redirects back to this same entry's page, with the id filled into the
        // placeholder.
        buildUri("redirect:/resource/datasource/database/{dataSourceId}", dataSourceId)
      }

      override def error = {
        // The error path renders the form again rather than redirecting, so the binding errors
        // stay with the page.
        addError(getMessage("common.config.update.fail"))
        "layout:resource/datasource/database/database"
      }
    })
  }
}

@Controller
@RequestMapping(value = Array("/resource/datasource/database"))
class DatabaseCreateController extends AbstractDatabaseController {

  @RequestMapping(method = Array(GET))
  def create(model: Model, attributes: RedirectAttributes): String = {
    create(action = {
      // The view is told it is in create mode, and the PUT that follows must send createMode back
      // as a request parameter so initBinder's validator runs in create mode.
      model.addAttribute("createMode", true)
      model.addAttribute("model", new DatabaseType)
      "layout:resource/datasource/database/database"
    }, noLock = {
      addError(getMessage("common.config.lock.release"), attributes)
      "redirect:/resource/datasource"
    })
  }

  @RequestMapping(method = Array(PUT))
  def create(model: Model, @ModelAttribute("model") @Valid database: DatabaseType, result: BindingResult, attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler {
      override def success = {
        databaseTypeDao.create(database)
        addInfo(getMessage("common.config.create.success"), attributes)
        // The redirect uses the id taken from the submitted entry, because this controller's path
        // carries no id.
        buildUri("redirect:/resource/datasource/database/{dataSourceId}", database.getDataSourceId)
      }

      override def error= {
        // createMode is set again because the error path renders the form directly, and the form
        // still needs create mode.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:resource/datasource/database/database"
      }
    })
  }
}

/**
 * This is the form-backing bean for duplication, and the BeanProperty getters and setters let
 * Spring bind request fields to it.
 */
case class Duplicate(@BeanProperty var Id: String, @BeanProperty var exportName: String, @BeanProperty var portNumber: String,
                     @BeanProperty var databaseName: String, @BeanProperty var user: String, @BeanProperty var password: String, @BeanProperty var property: java.util.List[TypePropertyType]) {
  /**
   * Spring needs this no-argument constructor to build the bean, and property starts as an empty
   * Java list rather than null.
   */
  def this() = this(null, null, null, null, null, null, Nil.asJava)
}

@Controller
@RequestMapping(value = Array("/resource/datasource/database/{dataSourceId}"))
class DatabaseDuplicateController extends BaseController {
  @Autowired
  private var databaseTypeDao: DatabaseTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder) {
    val databases = databaseTypeDao.findAll
    // The duplicate validator is given only the ids of the stored databases.
    binder.setValidator(new DatabaseDuplicateValidator(databases.map { _.getDataSourceId }))
    binder.registerCustomEditor(classOf[java.util.List[TypePropertyType]], "property", new ListOfTypePropertyTypePropertyEditor)
  }

  @RequestMapping(method = Array(PUT))
  def duplicate(@PathVariable("dataSourceId") dataSourceId: String, @ModelAttribute("model") @Valid duplicate: Duplicate, result: BindingResult, model: Model,
                attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler(attributes) {
      override def success = {
        val targetDatabase = databaseTypeDao.find(dataSourceId)
        val databases = databaseTypeDao.findAll
        // The identity function passed as func means the clone is returned as the overrides leave
        // it.
        val cloned = cloneDatabaseType(targetDatabase, duplicate.Id, duplicate.exportName, duplicate.portNumber, duplicate.databaseName, duplicate.user, duplicate.password, duplicate.property, databases.map { _.getDataSourceId }) { database => database }
        databaseTypeDao.create(cloned)
        addInfo(getMessage("common.config.duplicate.success", dataSourceId))
        "redirect:/resource/datasource"
      }

      override def error = {
        // Each binding error is reported on its own before the general failure message, and both
        // branches redirect to the list.
        result.getAllErrors.asScala.foreach { error => addError(getMessage(error)) }
        addError(getMessage("common.config.duplicate.fail", dataSourceId))
        "redirect:/resource/datasource"
      }
    })
  }

  private def cloneDatabaseType(target: DatabaseType, Id: String, exportName: String, portNumber: String, databaseName: String, user: String, password: String,
                                property: java.util.List[TypePropertyType], databaseIds: List[String])(func: DatabaseType => DatabaseType): DatabaseType = {
    val clone = target.cloneType.asInstanceOf[DatabaseType]
    // The id is set first from the proposal, or a numbered form of the source id when the proposal
    // is blank.
    clone.setDataSourceId(uniqueId(target.getDataSourceId, Id, databaseIds))

    if (StringUtils.hasText(exportName))
      clone.setExportName(exportName)
    else
      // With no export name given, the proposed Id is used, for example "db2"; if the Id is blank
      // too, the export name is set to that blank value.
      clone.setExportName(Id)

    if (StringUtils.hasText(portNumber))
      // Text that is not numeric makes toInt throw NumberFormatException.
      clone.setPortNumber(portNumber.toInt)

    if (StringUtils.hasText(databaseName))
      clone.setDatabaseName(databaseName)

    if (StringUtils.hasText(user))
      clone.setUser(user)

    if (StringUtils.hasText(password))
      clone.setPassword(password)

    // A null or empty list keeps the source entry's properties.
    if (property != null && property.size >= 1)
      clone.setProperty(property)

    func(clone)
  }

  private def uniqueId(original: String, proposal: String, databaseIds: List[String]): String = {
    // A proposal with text is returned as it is and is not checked against databaseIds here.
    if (StringUtils.hasText(proposal))
      proposal
    else
      uniqueId(original, 1, databaseIds)
  }

  // appends an increasing number to the id until it is not taken yet
  private def uniqueId(Id: String, suffix: Int, databaseIds: List[String]): String = {
    // For example, with Id "ds" and "ds1" and "ds2" already taken, the calls try ds1, then ds2,
    // and return "ds3".
    val newdatabaseId = Id + suffix
    if (!databaseIds.contains(newdatabaseId))
      newdatabaseId
    else
      uniqueId(Id, suffix + 1, databaseIds)
  }
}
