/*
 * Validates an install request by checking that the path field holds uploaded files, each with a
 * real original filename.
 */
package jeus.tool.webadmin.validator.application

import jeus.tool.webadmin.controller.applications.InstallVO
import org.springframework.util.StringUtils
import org.springframework.validation.{Errors, Validator}
import org.springframework.web.multipart.MultipartFile

class InstallVOValidator extends Validator {
  override def supports(clazz: Class[_]): Boolean = classOf[InstallVO].equals(clazz)

  override def validate(target: scala.Any, errors: Errors): Unit = {
    val install = target.asInstanceOf[InstallVO]

    install.getPath match {
      case null | Nil   => errors.rejectValue("path", "field.required")
      // hasText is false for a null, empty or whitespace-only name, so a list with one named file
      // and one blank-named file still fails.
      case files: List[MultipartFile] if files.exists(file => !StringUtils.hasText(file.getOriginalFilename)) => errors.rejectValue("path", "field.required")
      case _ =>
    }
  }
}
