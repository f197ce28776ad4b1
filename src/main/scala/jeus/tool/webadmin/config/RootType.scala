package jeus.tool.webadmin.config

import scala.beans.BeanProperty

import jeus.xml.binding.jeusDD.{AccountsType, DomainType, PoliciesType}

/**
 * A configuration root the console edits: the domain, or the accounts or policies of one security
 * domain. Base is the binding type of the root.
 */
sealed abstract class RootType {
  type Base
  def newInstance: Base
}

object RootType {
  case object domain extends RootType {
    type Base = DomainType
    def newInstance: Base = new DomainType
  }

  def accounts(securityDomainName: String): Accounts = Accounts(securityDomainName)

  def policies(securityDomainName: String): Policies = Policies(securityDomainName)
}

case class Accounts(@BeanProperty securityDomainName: String) extends RootType {
  type Base = AccountsType
  def newInstance: Base = new AccountsType
}

case class Policies(@BeanProperty securityDomainName: String) extends RootType {
  type Base = PoliciesType
  def newInstance: Base = new PoliciesType
}
