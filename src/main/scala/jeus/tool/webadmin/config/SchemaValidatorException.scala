package jeus.tool.webadmin.config

/**
 * Unchecked exception that carries a message and its cause, such as a schema parse error.
 */
class SchemaValidatorException(message: String, cause: Throwable) extends RuntimeException(message, cause) {
  
}
