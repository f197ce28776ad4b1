/*
 * Read-only controller for external resources: its GET handler fetches every entry from the
 * qualified DAO, exposes the collection as "model", records a history entry and renders the
 * external-resource layout.
 */
package jeus.tool.webadmin.controller.resource.externalresource

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.resource.externalresource.ExternalResourceTypeDao
import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{RequestMapping, RequestMethod}

@Controller("resource.external-resource.controller")
@RequestMapping(value = Array("/resource/externalresource"))
class ExternalResourceController extends BaseController {
	/**
	 * The qualifier selects the DAO bean named resource.external-resource.dao, which matches the
	 * explicit bean name of this controller.
	 */
	@Qualifier("resource.external-resource.dao")
	@Autowired
	private var dao: ExternalResourceTypeDao = _

	@RequestMapping(method = Array(RequestMethod.GET))
	def read(model: Model): String = {
		val resources = dao.findAll()
		model.addAttribute("model", resources)
		addHistory("history.resource.external-resource")
		"layout:resource/externalresource/externalresource"
	}
}
