/*
 * Serves the admin pages under /resource/externalresource that show, create, update and delete
 * external resource entries, and returns either the edit page view name or a redirect to the list.
 * Create and update bind the submitted form to the "model" attribute, which the binder validates
 * before doAction chooses the success or error branch. Delete first checks every cluster and every
 * server for references to the resource. Depending on the referenceDelete setting, those checks
 * either strip the references and allow the delete, or report each referencing owner and block it.
 */
package jeus.tool.webadmin.controller.resource.externalresource

import org.springframework.stereotype.Controller
import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import jeus.tool.webadmin.controller.{DefaultActionHandler, BaseController}
import jeus.tool.webadmin.dao.resource.externalresource.ExternalResourceTypeDao
import org.springframework.web.bind.annotation._
import org.springframework.ui.Model
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.xml.binding.jeusDD.{ClusterType, ServerType, ExternalResourceType}
import org.springframework.validation.BindingResult
import javax.validation.Valid
import org.springframework.web.bind.WebDataBinder
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.ServerTypeDao
import jeus.tool.webadmin.Settings
import java.util
import jeus.tool.webadmin.validator.resource.externalresource.ExternalResourceTypeValidator
import scala.collection.JavaConversions._

@Controller(value = "resource.external-resource.edit.controller")
@RequestMapping(value = Array("/resource/externalresource"))
class ExternalResourceEditController extends BaseController {
  /**
   * Chosen by bean name, while the other collaborators are matched by type only.
   */
  @Autowired
  @Qualifier(value = "resource.external-resource.dao")
  private var dao: ExternalResourceTypeDao = _

  @Autowired
  private var serverTypeDao: ServerTypeDao = _

  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _

  /**
   * Its referenceDelete flag decides whether a delete removes references to the resource or is
   * refused while any reference exists.
   */
  @Autowired
  private var settings: Settings = _

  /**
   * Applies only when binding the attribute named "model", which the create and update submissions
   * use.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // createMode comes from the request, and Spring turns an absent optional primitive boolean
    // into false, so update posts are validated with it off. The validator also receives every
    // resource stored at binding time.
    val validator: ExternalResourceTypeValidator = new ExternalResourceTypeValidator(createMode, dao.findAll())
    binder.setValidator(validator)
    // Lets the form's "property" field be converted into a java.util.List by the custom editor.
    binder.registerCustomEditor(classOf[util.List[_]], "property", new ListOfPropertyTypePropertyEditor)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable(value = "name") name: String): String = {
    // Hands the inherited read two blocks. The first loads the resource, exposes it as "model",
    // records history and shows the edit page. The second reports a failure naming the resource
    // and redirects to the list.
    this.read({
      val resource: ExternalResourceType = dao.findWithException(create = true, name)
      model.addAttribute("model", resource)
      addHistory("history.resource.external-resource.edit")
      goPage
    }, {
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes): String = {
    // Follows the same pattern as read: the first block opens an empty form flagged with
    // createMode, and the second reports the lock message and redirects.
    this.create({
      model.addAttribute("model", new ExternalResourceType)
      model.addAttribute("createMode", true)
      goPage
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @ModelAttribute(value = "model") @Valid resource: ExternalResourceType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      def success: String = {
        dao.create(resource)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect
      }

      def error: String = {
        // Re-adds createMode so the redisplayed form keeps the flag the GET create handler set.
        // The error goes to the model rather than to the redirect attributes, because no redirect
        // happens.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "name") name: String, @ModelAttribute(value = "model") @Valid resource: ExternalResourceType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      def success: String = {
        dao.update(resource)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect
      }

      def error: String = {
        addError(getMessage("common.config.update.fail"))
        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "name") name: String, attributes: RedirectAttributes): String = {
    // This handler has no BindingResult and gets the redirect attributes through its constructor
    // instead.
    doAction(new DefaultActionHandler(attributes) {
      def success: String = {
        // If a pre-check fails, the resource stays in place and the handler returns straight to
        // the list.
        if (!this.preDelete(name, attributes)) {
          addError(getMessage("common.config.delete.fail", name), attributes)
          return "redirect:/resource/externalresource"
        }
        dao.delete(name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        "redirect:/resource/externalresource"
      }

      private def preDelete(name: String, attributes: RedirectAttributes): Boolean = {
        // Both checks are evaluated while the list is built, before forall runs. So the server
        // check runs even when the cluster check fails, every blocking message is collected, and
        // in reference-delete mode both kinds of reference are removed.
        val checkElems: List[Boolean] =
          preDeleteAtCluster(name, attributes) ::
            preDeleteAtServer(name, attributes) ::
            Nil

        checkElems.forall(_ == true)
      }

      def error: String = {
        addError(getMessage("common.config.delete.fail", name))
        "redirect:/resource/externalresource"
      }
    })
  }

  /**
   * Returns true when no cluster stands in the way of the delete.
   */
  private def preDeleteAtCluster(name: String, attributes: RedirectAttributes): Boolean = {
    if (settings.referenceDelete()) {

      // remove the reference from every cluster that holds it
      clusterTypeDao.findAll() foreach {
        (cluster: ClusterType) => {
          // A cluster with no externalResourceRefs gives an empty Scala list converted to a
          // java.util.List, so contains is false and the cluster is left alone.
          val resourceRefs: util.List[String] =
            cluster.getExternalResourceRefs match {
              case null => Nil
              case x =>
                x.getName
            }

          if (resourceRefs.contains(name)) {
            // Removes the name from the list that getName returned, then passes the cluster to
            // update, adding one info message for each changed cluster.
            resourceRefs.remove(name)
            addInfo(getMessage("resources.externalresource.reference.delete.cluster.success", cluster.getName, name), attributes)
            clusterTypeDao.update(cluster)
          }
        }
      }

      // result
      true
    } else {
      // cluster 순회
      clusterTypeDao.findAll().foldLeft(true) {
        (result: Boolean, cluster: ClusterType) => {

          // cluster의 externalResourceRefs 참조
          val resourceRefs: util.List[String] =
            cluster.getExternalResourceRefs match {
              case null => Nil
              case x =>
                x.getName
            }

          // 삭제대상 참조하고 있는지
          if (resourceRefs.contains(name)) {
            // The fold visits every cluster instead of stopping at the first match, so each
            // referencing cluster gets its own error. For example, clusters A and C referencing
            // the resource with B not referencing it give false and two messages.
            addError(getMessage("resources.externalresource.reference.delete.cluster.fail", cluster.getName, name), attributes)
            false
          } else
            // Keeps any earlier false, so one referencing cluster is enough to block the delete.
            result
        }
      }
    }
  }

  /**
   * Uses the same two modes as the cluster check, applied to servers with server-specific
   * messages.
   */
  private def preDeleteAtServer(name: String, attributes: RedirectAttributes): Boolean = {
    if (settings.referenceDelete()) {

      // remove the reference from every server that holds it
      serverTypeDao.findAll() foreach {
        (server: ServerType) => {
          val resourceRefs: util.List[String] =
            server.getExternalResourceRefs match {
              case null => Nil
              case x =>
                x.getName
            }

          if (resourceRefs.contains(name)) {
            resourceRefs.remove(name)
            addInfo(getMessage("resources.externalresource.reference.delete.server.success", server.getName, name), attributes)
            serverTypeDao.update(server)
          }
        }
      }

      // result
      true
    } else {

      // server 순회
      serverTypeDao.findAll().foldLeft(true) {
        (result: Boolean, server: ServerType) => {

          // server의 externalResourceRefs 참조
          val resourceRefs: util.List[String] =
            server.getExternalResourceRefs match {
              case null => Nil
              case x =>
                x.getName
            }

          // 삭제대상 참조하고 있는지
          if (resourceRefs.contains(name)) {
            addError(getMessage("resources.externalresource.reference.delete.server.fail", server.getName, name), attributes)
            false
          } else
            result
        }
      }
    }
  }

  /**
   * List page used after create, update and failed reads, while delete writes the same path
   * inline.
   */
  private def redirect(): String = {
    "redirect:/resource/externalresource"
  }

  /**
   * View name returned whenever the edit form is shown or redisplayed after a validation error.
   */
  private def goPage(): String = {
    "layout:resource/externalresource/externalresourceEdit"
  }
}
