/*
 * Builds the external source overview page by loading every JMS source and every connector from
 * their DAOs. It places both lists in the model under separate names, records a history entry, and
 * returns the overview layout view.
 */
package jeus.tool.webadmin.controller.resource.externalsource

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.resource.externalsource.{ConnectorTypeDao, JmsSourceTypeDao}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{RequestMapping, RequestMethod}

@Controller
@RequestMapping(value = Array("/resource/externalsource"))
class ExternalSourceController extends BaseController {
  @Autowired
  private var jmsSourceTypeDao: JmsSourceTypeDao = _

  @Autowired
  private var connectorTypeDao: ConnectorTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model): String = {
    // Each request loads both lists in full, with no filtering or paging.
    val jmsSources = jmsSourceTypeDao.findAll()
    val connectors = connectorTypeDao.findAll()

    model.addAttribute("jmsSources", jmsSources)
    model.addAttribute("connectors", connectors)
    addHistory("history.resource.external-source")

    return "layout:resource/externalsource/externalsource"
  }
}
