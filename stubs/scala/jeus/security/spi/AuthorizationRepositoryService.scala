// Stands in for the host server's class jeus.security.spi.AuthorizationRepositoryService: the policies of a
// security domain's policies file. The role policy grants a principal the roles whose role-permission names
// the user or one of the user's groups, or is unchecked.
package jeus.security.spi

import java.security.{BasicPermission, Principal}

import scala.collection.JavaConversions._

import jeus.security.base.{Domain, SecurityRepositoryAccess}

object AuthorizationRepositoryService {
  def getPolicy(domain: Domain, policyId: String): Policy = {
    val domainName = Option(domain).map(_.getName).getOrElse(SecurityRepositoryAccess.requireCodeSubject())
    new Policy(domainName, policyId)
  }
}

/** One policy (policy id) of a security domain. */
class Policy(domainName: String, policyId: String) {
  def getRolePolicy(): RolePolicy = new RolePolicy(domainName, policyId)
}

/** The role permissions of a policy. */
class RolePolicy(domainName: String, policyId: String) {
  /** The roles granted to the principal, as permissions named after the roles. */
  def getCheckedPermissions(principal: Principal): java.util.Set[RolePermission] = {
    val names = SecurityRepositoryAccess.principalNames(domainName, principal)
    val roles = SecurityRepositoryAccess.rolePermissions(domainName, policyId).collect {
      case (role, principals, unchecked) if unchecked || principals.exists(names) => role
    }
    new java.util.LinkedHashSet[RolePermission](roles.distinct.map(new RolePermission(_)))
  }
}

/** The permission to act in a role. */
class RolePermission(role: String) extends BasicPermission(role)
