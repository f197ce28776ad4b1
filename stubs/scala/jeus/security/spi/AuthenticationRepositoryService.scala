// Stands in for the host server's class jeus.security.spi.AuthenticationRepositoryService: looks users up in
// the accounts file of the current security domain. Only the server's code subject may read it.
package jeus.security.spi

import jeus.security.base.{SecurityRepositoryAccess, Subject}

object AuthenticationRepositoryService {
  def getSubject(userName: String): Subject = {
    val domain = SecurityRepositoryAccess.requireCodeSubject()
    SecurityRepositoryAccess.subjectOf(domain, userName)
      .getOrElse(throw new SecurityRuntimeException(s"No user [$userName] in the security domain [$domain]."))
  }
}
