// Stands in for the host server's class jeus.security.base.Subject: a user of a security domain and the
// credential it signs in with.
package jeus.security.base

import java.security.Principal

/** The user name of a subject. */
case class UserPrincipal(name: String) extends Principal with Serializable {
  def getName(): String = name
}

class Subject private[security](domainName: String, userName: String, password: String,
                                private[security] val fromRepository: Boolean,
                                private[security] val isCodeSubject: Boolean) extends Serializable {
  private val principal = UserPrincipal(userName)

  def getDomainName(): String = domainName

  def getPrincipal(): Principal = principal

  /** The credential: the password given at sign-in, or the stored form for a subject read from the repository. */
  def getPassword(): String = password

  override def toString: String = s"Subject($domainName, $userName)"
}

object Subject {
  /** A subject to sign in with a user name and a plain password. */
  def makeSubject(domainName: String, userName: String, password: String): Subject =
    new Subject(domainName, userName, password, fromRepository = false, isCodeSubject = false)

  /** The server's own subject, used while it reads its repositories. */
  private[security] def codeSubject(domainName: String): Subject =
    new Subject(domainName, "<code>", null, fromRepository = false, isCodeSubject = true)
}
