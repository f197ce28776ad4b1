/*
 * Handles a POST that redeploys an application and picks one of two flows by whether the form
 * carried a named uploaded archive. With an archive, three console commands run in a chain, and
 * each starts only from the success callback of the one before: preinstall, then copying the
 * upload followed by postinstall, then the redeploy on the DAS. Without an archive, only the DAS
 * redeploy runs. Every step builds its command properties from the same form with the same renames
 * and sends the browser back to the applications list.
 */
package jeus.tool.webadmin.controller.applications

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.Log
import org.springframework.stereotype.Controller
import org.springframework.util.{FileCopyUtils, StringUtils}
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.{ModelAttribute, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import java.io.{FileOutputStream, IOException}
import javax.validation.Valid

@Controller
@RequestMapping(value = Array("/applications/{applicationID}/redeploy"))
class RedeployController extends AbstractApplicationController with Log {

  /**
   * True only when a file part exists and its original filename has non-whitespace text, so an
   * empty file input with no name goes to the plain redeploy branch.
   */
  private def hasPath(redeploy: RedeployVO) = {
    val path = redeploy.getPath
    if (path == null) false
    else {
      val fileName = path.getOriginalFilename
      StringUtils.hasText(fileName)
    }
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def redeploy(@ModelAttribute("model") @Valid redeploy: RedeployVO, result: BindingResult, attributes: RedirectAttributes) = {

    // with an uploaded archive: preinstall, copy the file, postinstall, then redeploy on the DAS
    if (hasPath(redeploy)) {
      doAction(result, new CommandActionHandler(attributes) {
        def command(): Result = {
          // The form fields distOnly and timeout reach the command under the keys distonly and to,
          // and the path field is rewritten by the converter built from TEMPDIR.
          val renames = Map("distOnly" -> "distonly", "timeout" -> "to")
          val converters = Map("path" -> pathConverter(TEMPDIR))
          val properties = toProperties(redeploy, renames = renames, converters = converters)
          // force is always sent as true here, whatever the form's force value is.
          doCommand("_preinstall-application", properties + ("force" -> "true"))
        }

        def navigation() = "redirect:/applications"

        override def success(message: String, data: List[TabularData]) = {
          addInfo(message, attributes)

          // This starts only inside the preinstall success callback, so a failed preinstall stops
          // the chain before any file is written.
          doAction(
            new CommandActionHandler(attributes) {
              def command(): Result = {
                try {
                  val renames = Map("distOnly" -> "distonly", "timeout" -> "to")
                  val converters = Map("path" -> pathConverter(TEMPDIR))
                  val properties = toProperties(redeploy, renames = renames, converters = converters)
                  val path = redeploy.getPath
                  // The converted path property names the destination file, and the upload's
                  // stream is written there before postinstall runs.
                  FileCopyUtils.copy(path.getInputStream, new FileOutputStream(properties.getProperty("path")))
                  doCommand("_postinstall-application", properties + ("redeploy" -> "true"))
                } catch {
                  // A copy failure surfaces as an IllegalArgumentException that keeps the
                  // IOException as its cause.
                  case ex: IOException => throw new IllegalArgumentException("fail to copy a path.", ex)
                }
              }

              def navigation() = "redirect:/applications"

              override def success(message: String, data: List[TabularData]) = {
                addInfo(message, attributes)

                doAction(new CommandActionHandler(attributes) {
                  def command(): Result = {
                    val renames = Map("distOnly" -> "distonly", "timeout" -> "to")
                    // Unlike the earlier steps, no path converter is passed for the DAS redeploy.
                    val properties = toProperties(redeploy, renames = renames)
                    doCommand("_redeploy-on-das", properties)
                  }

                  def navigation() = "redirect:/applications"
                })
              }
            })
        }
      })
    } else {
      doAction(result, new CommandActionHandler(attributes) {
        def command(): Result = {
          val renames = Map("distOnly" -> "distonly", "timeout" -> "to")
          val properties = toProperties(redeploy, renames = renames)
          doCommand("_redeploy-on-das", properties)
        }
        def navigation() = "redirect:/applications"

        override def success(message: String, data: List[TabularData]) = {
          addInfo(message, attributes)

          "redirect:/applications"
        }
      })
    }
  }

}
