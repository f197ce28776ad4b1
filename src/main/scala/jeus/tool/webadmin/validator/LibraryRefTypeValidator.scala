/*
 * Validates a library reference. On creation, libraryName must pass the id check and be unique
 * among the candidates. Both version entries are validated in every mode.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.LibraryRefType
import org.springframework.validation.Errors

class LibraryRefTypeValidator(createMode:Boolean,candidates:List[LibraryRefType])
                             extends SchemaTypeValidator[LibraryRefType] {
  override def internalValidate(target: LibraryRefType, errors: Errors): Unit = {

    if(createMode) {
      checkID("libraryName", errors, target.getLibraryName)
      checkUnique("libraryName", errors, target, candidates)
    }

    // Each version gets its own validator, so errors are reported under that version's nested
    // field path.
    new LibraryRefVersionTypeValidator(getFieldName("specificationVersion")).validate(target.getSpecificationVersion, errors)

    new LibraryRefVersionTypeValidator(getFieldName("implementationVersion")).validate(target.getImplementationVersion,errors)
  }
}
