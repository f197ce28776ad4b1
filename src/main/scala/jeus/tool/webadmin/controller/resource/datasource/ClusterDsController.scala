/*
 * Spring MVC controller for a single cluster data source entry, routed under
 * /resource/datasource/clusterds. GET with an id shows the entry, POST with an id updates it, GET
 * without an id opens a blank form in create mode, and PUT creates the entry. Each submitted
 * "model" is checked by a `ClusterDsTypeValidator` that `initBinder` installs. Every view also
 * receives the `__dataSources` list of data source ids read from the domain configuration. The
 * read and create pages go through `BaseController` wrappers that take a normal block and a
 * fallback block. The write handlers give `doAction` the `BindingResult` together with success and
 * error branches.
 */
package jeus.tool.webadmin.controller.resource.datasource

import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller._
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.resource.datasource.ClusterDsTypeDao
import jeus.tool.webadmin.validator.resource.datasource.ClusterDsTypeValidator
import jeus.xml.binding.jeusDD.ClusterDsType

@Controller
@RequestMapping(Array("/resource/datasource/clusterds"))
class ClusterDsController extends BaseController {
  @Autowired
  private var clusterDsTypeDao: ClusterDsTypeDao = _
  @Autowired
  private var curd: GenericCURD = _

  /**
   * Runs only when the attribute named "model" is bound. The validator gets the `createMode`
   * request flag and a fresh list of all cluster data sources at each binding.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit =
    binder.setValidator(new ClusterDsTypeValidator(createMode, clusterDsTypeDao.findAll()))

  /**
   * Runs before every handler here. A null result or any `Throwable` gives an empty list, so the
   * page still renders without choices.
   */
  @ModelAttribute("__dataSources")
  def getDataSource(): List[String] = {
    try {
      val result = curd.read[List[String]](RootType.domain, "resources.dataSource.database.dataSourceId")
      if (result == null) List() else result
    } catch {
      case e: Throwable => this.debug("fail to get datasource.", e); List()
    }
  }

  @RequestMapping(value = Array("/{dataSourceId}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("dataSourceId") dataSourceId: String, model: Model, attributes: RedirectAttributes): String = {
    // The second block is the fallback the wrapper uses. It sends the user back to the data source
    // list with a flash error naming the requested id.
    this read({
      val clusterds = clusterDsTypeDao.findWithException(true, dataSourceId)
      model.addAttribute("model", clusterds)
      addHistory("history.data-source.cluster-ds", dataSourceId)
      "layout:resource/datasource/clusterds"
    }, {
      addError(getMessage("common.config.goto.fail", dataSourceId), attributes)
      "redirect:/resource/datasource"
    })
  }

  @RequestMapping(value = Array("/{dataSourceId}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("dataSourceId") dataSourceId: String, @Valid @ModelAttribute("model") clusterds: ClusterDsType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        clusterDsTypeDao.update(clusterds)

        addInfo(getMessage("common.config.update.success"), attributes)
        // `buildUri` fills {dataSourceId} with the path id, so a successful save redirects back to
        // the same entry's page.
        buildUri("redirect:/resource/datasource/clusterds/{dataSourceId}", dataSourceId)
      }

      override def error(): String = {
        // No `RedirectAttributes` here, because the error branch renders the view directly and the
        // submitted values stay in the model.
        addError(getMessage("common.config.update.fail"))
        "layout:resource/datasource/clusterds"
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def create(model: Model, attributes: RedirectAttributes): String = {
    // The fallback redirects to the data source list with the `common.config.lock.release`
    // message.
    this create({
      model.addAttribute("createMode", true)
      model.addAttribute("model", new ClusterDsType)
      "layout:resource/datasource/clusterds"
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      "redirect:/resource/datasource"
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@Valid @ModelAttribute("model") clusterds: ClusterDsType, result: BindingResult, model: Model,
             attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        clusterDsTypeDao.create(clusterds)

        addInfo(getMessage("common.config.create.success"), attributes)
        // The PUT path carries no id, so the redirect takes it from the submitted object.
        buildUri("redirect:/resource/datasource/clusterds/{dataSourceId}", clusterds.getDataSourceId)
      }

      override def error(): String = {
        // Set again so the re-rendered form stays in create mode after a failed create.
        model.addAttribute("createMode", true)

        addError(getMessage("common.config.create.fail"))
        "layout:resource/datasource/clusterds"
      }
    })
  }
}
