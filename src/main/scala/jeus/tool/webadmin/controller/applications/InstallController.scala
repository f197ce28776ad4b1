/*
 * Installs uploaded applications when /applications gets a PUT, in two chained commands: a
 * pre-install step and, only if that succeeds, a post-install step. Both steps run through
 * doAction with a CommandActionHandler, and both redirect back to the applications list.
 */
package jeus.tool.webadmin.controller.applications

import java.io.{ File, FileOutputStream, IOException }

import javax.validation.Valid

import org.springframework.stereotype.Controller
import org.springframework.util.{ FileCopyUtils, StringUtils }
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.Log

@Controller
@RequestMapping(value = Array("/applications"))
class InstallController extends AbstractApplicationController with Log {

  @RequestMapping(method = Array(RequestMethod.PUT))
  def install(@Valid @ModelAttribute(value = "model") install: InstallVO, result: BindingResult, attributes: RedirectAttributes): String = {

    doAction(result, new CommandActionHandler(attributes) {
      def command = {
        // The upgrade flag is left out of the pre-install properties, and the path field is
        // converted with pathConverter against TEMPDIR instead of being sent as uploaded files.
        val properties = toProperties(install, List("upgrade"), path = Map("path" -> { field => pathConverter(TEMPDIR, field) }))
        doCommand("_preinstall-application", properties)
      }

      def navigation: String = "redirect:/applications"

      // The second command runs only after the first succeeds, and the first step's message is
      // first stored as an info message.
      override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
        addInfo(message, attributes)

        doAction(new CommandActionHandler(attributes) {
          def command = {
            try {
              // force and path are excluded here because path is set below from the copied files;
              // with no named uploads it becomes an empty string.
              val properties = toProperties(install, List("force", "path"))
              // copy each uploaded file with a name into the temp directory and join their paths
              val path = install.path.filter(p => StringUtils.hasText(p.getOriginalFilename())).map { path =>
                // getName keeps only the last segment of the client's file name, so "dir/app.war"
                // is written to TEMPDIR/app.war, and uploads with the same name overwrite one
                // another.
                val temp = new File(TEMPDIR, new File(path.getOriginalFilename()).getName()).getAbsolutePath()
                FileCopyUtils.copy(path.getInputStream, new FileOutputStream(temp))
                temp
              }.mkString(",")
              doCommand("_postinstall-application", properties + ("path" -> path))
            } catch {
              // A failed copy is raised as an IllegalArgumentException, with the IOException as
              // its cause.
              case e: IOException => throw new IllegalArgumentException("fail to copy a path.", e);
            }
          }

          def navigation: String = "redirect:/applications"
        })
      }
    })
  }
}
