/*
 * Checks that each path listed in an application-repository element exists on disk, and rejects
 * every missing one under the applicationRepository field with code field.fileNotFound.
 */
package jeus.tool.webadmin.validator

import java.io.File

import scala.collection.JavaConversions.asScalaBuffer

import org.springframework.validation.Errors

import jeus.xml.binding.jeusDD.ApplicationRepositoryType

class ApplicationRepositoryTypeValidator(fieldName: String) extends SchemaTypeValidator[ApplicationRepositoryType](fieldName) {
  override def internalValidate(target: ApplicationRepositoryType, errors: Errors) {
    target.getApplicationRepository foreach {repository =>
      // A relative path is resolved against the process working directory, and the path is passed
      // as the message argument.
      if (!new File(repository).exists())
        errors.rejectValue(getFieldName("applicationRepository"), "field.fileNotFound", Array[AnyRef](repository), null)
    }
  }
}
