// Stands in for the host server's class jeus.security.base.SecurityCommonService: signs subjects in and out
// of the current thread. A user subject passes only with the password of the domain home's accounts file.
package jeus.security.base

import jeus.security.spi.SecurityRuntimeException

object SecurityCommonService {
  val SYSTEM_DOMAIN = "SYSTEM_DOMAIN"

  private val subjects = new ThreadLocal[List[Subject]] {
    override def initialValue: List[Subject] = Nil
  }

  private def push(subject: Subject): Unit = {
    subjects.set(subject :: subjects.get)
    Domain.push(new Domain(subject.getDomainName))
  }

  /** Signs the subject in on this thread after checking its credential against the accounts file. */
  @throws(classOf[SecurityException])
  def login(subject: Subject): Unit = {
    if (subject == null) throw new SecurityException("No subject to log in.")
    if (subject.isCodeSubject) throw new SecurityException("The code subject cannot log in this way.")
    SecurityRepository.authenticate(subject)
    push(subject)
  }

  def loginWithRuntimeException(subject: Subject): Unit =
    try login(subject) catch {
      case e: SecurityException => throw new SecurityRuntimeException(e.getMessage, e)
    }

  /** Runs as the server's code subject of the given security domain. */
  def loginCodeSubject(domainName: String): Unit = push(Subject.codeSubject(domainName))

  /** Runs as the code subject while the signed-in user stays the real subject. */
  def loginCodeSubjectPreservingRealSubjectWithRuntimeException(): Unit =
    push(Subject.codeSubject(Option(Domain.getCurrentDomain).map(_.getName).getOrElse(SYSTEM_DOMAIN)))

  /** Ends the innermost login of this thread. */
  def logout(): Unit = {
    if (subjects.get.nonEmpty) {
      subjects.set(subjects.get.tail)
      Domain.pop()
    }
  }

  def logoutWithRuntimeException(): Unit = logout()

  /** Ends every login of this thread. */
  def logoutAll(): Unit = {
    subjects.set(Nil)
    Domain.clearCurrentDomains()
  }

  private[security] def isCodeSubjectActive: Boolean = subjects.get.headOption.exists(_.isCodeSubject)

  /** The signed-in user of this thread (the innermost login that is not the code subject). */
  def currentRealUserName: Option[String] = subjects.get.find(!_.isCodeSubject).map(_.getPrincipal.getName)
}
