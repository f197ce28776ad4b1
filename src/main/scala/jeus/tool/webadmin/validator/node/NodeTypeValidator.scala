/*
 * Validates a node definition by handing its optional ssh and java sections to their own
 * validators, each given a nested field name from getFieldName so that errors point at the right
 * path. Both child validators check a port only when one is set. The ssh validator also runs
 * min/max/step field checks alongside the non-negative one.
 */
package jeus.tool.webadmin.validator.node

import jeus.tool.webadmin.validator.SchemaTypeValidator, jeus.tool.webadmin.validator.support.CheckAddress
import jeus.tool.webadmin.validator.support.{FieldValidator, MinMaxStepFieldValidator}
import jeus.xml.binding.jeusDD.{SshType, JavaType, NodeType}
import org.springframework.validation.Errors

class SshTypeValidator(fieldName: String) extends SchemaTypeValidator[SshType](fieldName) with CheckAddress {
    override def internalValidate(target: SshType, errors: Errors) {
        if (target.getPort != null) {
            checkPort("port", errors, target.getPort)
        }
    }

    override def getFieldValidators(): List[FieldValidator] = List(getNonNegativeNumberValidator(), new MinMaxStepFieldValidator)
}

class JavaTypeValidator(fieldName: String) extends SchemaTypeValidator[JavaType](fieldName) with CheckAddress {
    override def internalValidate(target: JavaType, errors: Errors) {
        if (target.getPort != null) {
            checkPort("port", errors, target.getPort)
        }
    }
}

class NodeTypeValidator extends SchemaTypeValidator[NodeType] with CheckAddress {
    override def internalValidate(target: NodeType, errors: Errors) {
        // A missing section is skipped rather than reported, so a node without ssh or java
        // settings passes these checks.
        if (target.getSsh != null) {
            new SshTypeValidator(getFieldName("ssh")).validate(target.getSsh, errors)
        }

        if (target.getJava != null) {
            new JavaTypeValidator(getFieldName("java")).validate(target.getJava, errors)
        }
    }
}
