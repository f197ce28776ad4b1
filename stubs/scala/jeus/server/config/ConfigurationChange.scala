// Stands in for the host server's class jeus.server.config.ConfigurationChange: the outcome of activating one
// configuration root.
package jeus.server.config

import ConfigurationChange.RESULT

class ConfigurationChange(result: RESULT, details: String) extends Serializable {
  def getResult(): RESULT = result

  def getDetails(): String = details

  override def toString: String = s"$result: $details"
}

object ConfigurationChange {
  sealed abstract class RESULT(name: String) extends Serializable {
    override def toString: String = name
  }

  object RESULT {
    case object ACTIVATED extends RESULT("ACTIVATED")
    case object PENDING extends RESULT("PENDING")
    case object FAILED extends RESULT("FAILED")
    case object PARTIALLY_ACTIVATED extends RESULT("PARTIALLY_ACTIVATED")
    case object EMPTY extends RESULT("EMPTY")
  }
}
