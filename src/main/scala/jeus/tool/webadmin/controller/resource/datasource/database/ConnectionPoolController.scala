/*
 * Spring MVC controller that shows and saves the connection-pool settings of one database data
 * source, chosen by the dataSourceId path segment. GET loads the pool through the DAO, puts it in
 * the model as "model" and renders the connection-pool layout, and it also passes an error branch
 * that redirects to the data-source list. POST binds the form to the same "model" attribute, which
 * the init binder validates with DatabaseConnectionPoolTypeValidator, and hands success and error
 * branches to doAction. On success the settings are written through the DAO and the browser is
 * redirected back to this page.
 */
package jeus.tool.webadmin.controller.resource.datasource.database

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.datasource.DatabaseConnectionPoolTypeDao
import jeus.tool.webadmin.validator.resource.datasource.DatabaseConnectionPoolTypeValidator
import jeus.xml.binding.jeusDD.DatabaseConnectionPoolType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/resource/datasource/database/{dataSourceId}/connectionpool"))
class ConnectionPoolController extends BaseController {
	@Autowired
	private var databaseConnectionPoolTypeDao: DatabaseConnectionPoolTypeDao = _

	@InitBinder(value = Array("model"))
	def initBinder(binder: WebDataBinder) {
		binder.setValidator(new DatabaseConnectionPoolTypeValidator)
	}

	@RequestMapping(method = Array(RequestMethod.GET))
	def read(@PathVariable("dataSourceId") dataSourceId: String, model: Model, attributes: RedirectAttributes): String = {
		this.read(
			action = {
				val connectionPool: DatabaseConnectionPoolType = databaseConnectionPoolTypeDao.findWithException(create = true, dataSourceId)
				model.addAttribute("model", connectionPool)
				addHistory("history.data-source.database.connection-pool", dataSourceId)
				"layout:resource/datasource/database/connectionPool"
			},
			error = {
				addError(getMessage("common.config.goto.fail", dataSourceId), attributes)
				"redirect:/resource/datasource"
			}
		)
	}

	@RequestMapping(method = Array(RequestMethod.POST))
	def update(model: Model, @PathVariable("dataSourceId") dataSourceId: String,
						 @ModelAttribute("model") @Valid connectionPool: DatabaseConnectionPoolType,
						 result: BindingResult, attributes: RedirectAttributes) = {
		doAction(result, new DefaultActionHandler {
			// looks up the data source with lock before the action runs
			databaseConnectionPoolTypeDao.findWithException(create = true, dataSourceId)

			// The update is keyed by the dataSourceId from the path, not by any id inside the
			// bound object.
			override def success = {
				databaseConnectionPoolTypeDao.update(connectionPool, dataSourceId)
				addInfo(getMessage("common.config.update.success"), attributes)
				redirect(dataSourceId)
			}

			// This branch renders the form view instead of redirecting, so the bound model and its
			// binding errors stay on the page.
			override def error = {
				addError(getMessage("common.config.update.fail"))
				"layout:resource/datasource/database/connectionPool"
			}
		})
	}

	/**
	 * The template keeps a {dataSourceId} placeholder, which buildUri receives together with the
	 * id.
	 */
	private def redirect(dataSourceId: String): String =
		buildUri("redirect:/resource/datasource/database/{dataSourceId}/connectionpool", dataSourceId)
}
