/*
 * Spring MVC controller that shows, creates, updates and deletes custom resource configuration
 * entries under one URL root, picking the handler by HTTP method. Binding of the "model" attribute
 * uses a validator built from the request's createMode flag and all existing resources, plus a
 * property editor for the resource's property list. Deletion first runs a cluster check and then a
 * server check on references to the resource. The referenceDelete setting chooses whether those
 * checks strip the references and save the owners, or report them and block the delete.
 */
package jeus.tool.webadmin.controller.resource.customresource

import javax.validation.Valid
import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfCustomResourcePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.resource.customresource.CustomResourceTypeDao
import jeus.tool.webadmin.dao.ServerTypeDao
import jeus.tool.webadmin.validator.resource.customresource.CustomResourceTypeValidator
import jeus.xml.binding.jeusDD.CustomResourceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

@Controller
@RequestMapping(value = Array("/resource/customresource"))
class CustomResourceEditController extends BaseController {
	@Autowired
	private var typeDao: CustomResourceTypeDao = _
	@Autowired
	private var serverTypeDao: ServerTypeDao = _
	@Autowired
	private var clusterTypeDao: ClusterTypeDao = _
	@Autowired
	private var settings: Settings = _

	/**
	 * Runs only for the "model" attribute. The validator is rebuilt on every bind from a fresh
	 * findAll, so it sees the current set of resources.
	 */
	@InitBinder(value = Array("model"))
	def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
		val validator = new CustomResourceTypeValidator(createMode, typeDao.findAll())
		binder.setValidator(validator)

		// The editor applies only to java.util.List values bound to the customResourceProperty
		// field. The constant is declared further down, but it is set at construction and only
		// read here per request.
		binder.registerCustomEditor(classOf[java.util.List[_]], CUSTOM_RESOURCE_PROPERTY, new ListOfCustomResourcePropertyTypePropertyEditor)
	}

	@RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.GET))
	def read(model: Model, attributes: RedirectAttributes, @PathVariable("exportName") exportName: String): String = {
		// The first block loads the resource and renders the edit page. The second block builds
		// the failure response: an error naming exportName, then a redirect to the list.
		read({
			// The true flag is passed through to the DAO along with the export name.
			val customResource = typeDao.findWithException(true, exportName)
			model.addAttribute("model", customResource)
			addHistory("history.resource.custom-resource.edit")
			goPage();
		}, {
			addError(getMessage("common.config.goto.fail", exportName), attributes)
			redirect();
		})
	}

	@RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
	def create(model: Model, attributes: RedirectAttributes): String = {
		create(
			{
				model.addAttribute("model", new CustomResourceType)
				// Tells the form and the binder's validator that this is a new resource.
				model.addAttribute("createMode", true)
				goPage()
			}, {
				addError(getMessage("common.config.lock.release"), attributes)
				redirect()
			})
	}

	@RequestMapping(method = Array(RequestMethod.PUT))
	def create(model: Model, @ModelAttribute("model") @Valid customResource: CustomResourceType, result: BindingResult, attributes: RedirectAttributes): String = {
		doAction(result, new DefaultActionHandler {
			def success(): String = {
				// Saves the new resource under the "resources" parent.
				typeDao.create(customResource, "resources")
				addInfo(getMessage("common.config.create.success"), attributes)
				redirect()
			}

			def error(): String = {
				// Sets createMode again so the re-rendered form stays in create mode after a
				// failed create.
				model.addAttribute("createMode", true)
				addError(getMessage("common.config.create.fail"))
				goPage()
			}
		})
	}

	@RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.POST))
	def update(@PathVariable("exportName") exportName: String, @ModelAttribute("model") @Valid customResource: CustomResourceType, result: BindingResult, attributes: RedirectAttributes): String = {
		doAction(result, new DefaultActionHandler {
			def success(): String = {
				typeDao.update(customResource)
				addInfo(getMessage("common.config.update.success"), attributes)
				redirect()
			}

			def error(): String = {
				addError(getMessage("common.config.update.fail"))
				goPage()
			}
		})
	}

	@RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.DELETE))
	def delete(@PathVariable("exportName") exportName: String, attributes: RedirectAttributes): String = {
		doAction(new DefaultActionHandler(attributes) {
			def success(): String = {
				// The List is built eagerly, so both the cluster and the server checks always run
				// and add their messages before forall is applied. For example, if a cluster holds
				// a reference and referenceDelete is off, the server errors are still reported
				// alongside the cluster error.
				def preDelete(name: String, attributes: RedirectAttributes): Boolean = List(preDeleteAtCluster(name, attributes), preDeleteAtServer(name, attributes)) forall (_ == true)

				if (preDelete(exportName, attributes)) {
					typeDao.delete(exportName)
					addInfo(getMessage("common.config.delete.success", exportName), attributes)
					"redirect:/resource/customresource"
				} else {
					addError(getMessage("common.config.delete.fail", exportName), attributes)
					"redirect:/resource/customresource"
				}
			}

			def error(): String = {
				addError(getMessage("common.config.delete.fail", exportName))
				"redirect:/resource/customresource"
			}
		})
	}

	private def preDeleteAtCluster(name: String, attributes: RedirectAttributes): Boolean = {
		if (settings.referenceDelete) {
			clusterTypeDao.findAll() foreach (cluster => {
				val customResourceRefs = cluster.getCustomResourceRefs
				// A cluster with no refs element is treated as having an empty list, so it is
				// skipped.
				val resourceRefs = if (customResourceRefs == null) seqAsJavaList[String](Nil) else customResourceRefs.getName
				if (resourceRefs contains name) {
					// Removes the first matching name from the cluster's own list. The update on
					// the next lines then persists the changed cluster.
					resourceRefs remove name
					addInfo(getMessage("resources.customresource.reference.delete.cluster.success", cluster.getName, name), attributes)
					clusterTypeDao.update(cluster)
				}
			})
			// In this mode references are always cleared, so the delete is never blocked here.
			true
		} else {
			// Checks every cluster instead of stopping at the first hit, so each referencing
			// cluster gets its own error. For clusters A (no ref), B (ref) and C (ref), the result
			// goes true, false, false, with two errors added.
			clusterTypeDao.findAll().foldLeft(true) {
				(result, cluster) => {
					val customResourceRefs = cluster.getCustomResourceRefs
					val resourceRefs = if (customResourceRefs == null) seqAsJavaList[String](Nil) else customResourceRefs.getName
					if (resourceRefs contains name) {
						addError(getMessage("resources.customresource.reference.delete.cluster.fail", cluster.getName, name), attributes)
						false
					} else {
						result
					}
				}
			}
		}
	}

	private def preDeleteAtServer(name: String, attributes: RedirectAttributes): Boolean = {
		if (settings.referenceDelete) {
			// Same logic as the cluster check, applied to server configurations.
			serverTypeDao.findAll() foreach (server => {
				val customResourceRefs = server.getCustomResourceRefs
				val resourceRefs = if (customResourceRefs == null) seqAsJavaList[String](Nil) else customResourceRefs.getName
				if (resourceRefs contains name) {
					resourceRefs remove name
					addInfo(getMessage("resources.customresource.reference.delete.server.success", server.getName, name), attributes)
					serverTypeDao.update(server)
				}
			})
			true
		} else {
			// Returns false if any server references the name, adding one error per such server.
			serverTypeDao.findAll().foldLeft(true) {
				(result, server) => {
					val customResourceRefs = server.getCustomResourceRefs
					val resourceRefs = if (customResourceRefs == null) seqAsJavaList[String](Nil) else customResourceRefs.getName
					if (resourceRefs contains name) {
						addError(getMessage("resources.customresource.reference.delete.server.fail", server.getName, name), attributes)
						false
					} else {
						result
					}
				}
			}
		}
	}


	private def redirect(): String = "redirect:/resource/customresource"

	private def goPage(): String = "layout:resource/customresource/customresourceEdit"

	private val CUSTOM_RESOURCE_PROPERTY: String = "customResourceProperty"
}
