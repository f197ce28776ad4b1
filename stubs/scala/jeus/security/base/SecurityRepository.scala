// Stands in for the host server's default security repositories: the users and groups of a security domain's
// accounts.xml and the role permissions of its policies.xml, read from the domain home on each use.
package jeus.security.base

import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Element

import jeus.security.util.EncryptionUtil
import jeus.server.JeusEnvironment

private[security] object SecurityRepository {
  case class User(name: String, password: String, groups: List[String])

  case class RolePermissionEntry(role: String, principals: List[String], unchecked: Boolean)

  private def file(domain: String, name: String) = new File(JeusEnvironment.securityDomainDir(domain), name)

  private def root(f: File): Option[Element] =
    if (!f.isFile) None
    else {
      val factory = DocumentBuilderFactory.newInstance
      factory.setNamespaceAware(true)
      factory.setExpandEntityReferences(false)
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
      Some(factory.newDocumentBuilder.parse(f).getDocumentElement)
    }

  private def children(e: Element, name: String): List[Element] = {
    val nodes = e.getChildNodes
    (0 until nodes.getLength).map(nodes.item).collect { case c: Element if localName(c) == name => c }.toList
  }

  private def localName(e: Element) = Option(e.getLocalName).getOrElse(e.getTagName)

  private def texts(e: Element, name: String): List[String] = children(e, name).map(_.getTextContent.trim).filter(_.nonEmpty)

  private def text(e: Element, name: String): Option[String] = texts(e, name).headOption

  def users(domain: String): Map[String, User] = (for {
    accounts <- root(file(domain, "accounts.xml")).toList
    users <- children(accounts, "users")
    user <- children(users, "user")
    name <- text(user, "name")
  } yield name -> User(name, text(user, "password").orNull, texts(user, "group"))).toMap

  /** Group name to its subgroups. */
  def groups(domain: String): Map[String, List[String]] = (for {
    accounts <- root(file(domain, "accounts.xml")).toList
    groups <- children(accounts, "groups")
    group <- children(groups, "group")
    name <- text(group, "name")
  } yield name -> texts(group, "subgroup")).toMap

  /** The user's groups, with every group that holds one of them as a subgroup. */
  def groupsOf(domain: String, user: User): Set[String] = {
    val all = groups(domain)
    var result = user.groups.toSet
    var grown = true
    while (grown) {
      val more = all.collect { case (g, subs) if !result(g) && subs.exists(result) => g }
      grown = more.nonEmpty
      result ++= more
    }
    result
  }

  /** The role permissions of the policies whose policy-id is `policyId` (a policy without one is the default). */
  def rolePermissions(domain: String, policyId: String): List[RolePermissionEntry] = for {
    policies <- root(file(domain, "policies.xml")).toList
    policy <- children(policies, "policy")
    if text(policy, "policy-id").getOrElse("default") == policyId
    rolePermissions <- children(policy, "role-permissions")
    permission <- children(rolePermissions, "role-permission")
    role <- text(permission, "role")
  } yield RolePermissionEntry(role, texts(permission, "principal"), children(permission, "unchecked").nonEmpty)

  private def domainOf(subject: Subject) = Option(subject.getDomainName).filter(_.nonEmpty).getOrElse(SecurityCommonService.SYSTEM_DOMAIN)

  /** Checks the subject's credential against its domain's accounts file. */
  def authenticate(subject: Subject): Unit = {
    val name = Option(subject.getPrincipal).map(_.getName).orNull
    val failed = new SecurityException(s"Authentication failed for [$name].")
    val user = users(domainOf(subject)).getOrElse(name, throw failed)
    if (UserLocks.isLocked(domainOf(subject), name)) throw new SecurityException(s"The user [$name] is locked.")
    val given = subject.getPassword
    if (given == null || user.password == null) throw failed
    val ok =
      if (subject.fromRepository) given == user.password
      else EncryptionUtil.matches(user.password, given)
    if (!ok) throw failed
  }

  /** A subject for a user of the repository; it carries the stored credential. */
  def subjectOf(domain: String, userName: String): Option[Subject] =
    users(domain).get(userName).map(u => new Subject(domain, u.name, u.password, fromRepository = true, isCodeSubject = false))
}

/** What the security service providers (jeus.security.spi) read of the repositories. */
object SecurityRepositoryAccess {
  /** Fails unless the thread runs as the code subject; returns its security domain. */
  def requireCodeSubject(): String = {
    if (!SecurityCommonService.isCodeSubjectActive)
      throw new jeus.security.spi.SecurityRuntimeException("The security repositories are read as the code subject only.")
    Option(Domain.getCurrentDomain).map(_.getName).getOrElse(SecurityCommonService.SYSTEM_DOMAIN)
  }

  def subjectOf(domain: String, userName: String): Option[Subject] = SecurityRepository.subjectOf(domain, userName)

  /** The principal's name and its groups (with the groups that hold them). */
  def principalNames(domain: String, principal: java.security.Principal): Set[String] =
    if (principal == null) Set()
    else {
      val name = principal.getName
      SecurityRepository.users(domain).get(name).map(u => SecurityRepository.groupsOf(domain, u)).getOrElse(Set()) + name
    }

  /** (role, principals, unchecked) of each role permission of the policy. */
  def rolePermissions(domain: String, policyId: String): List[(String, List[String], Boolean)] =
    SecurityRepository.rolePermissions(domain, policyId).map(p => (p.role, p.principals, p.unchecked))
}
