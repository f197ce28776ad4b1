// Stands in for the host server's class jeus.security.base.Domain: a security domain, and the domains the
// current thread works in (one per login, innermost first).
package jeus.security.base

class Domain(name: String) extends Serializable {
  def getName(): String = name

  override def toString: String = name
}

object Domain {
  private val current = new ThreadLocal[List[Domain]] {
    override def initialValue: List[Domain] = Nil
  }

  /** The domain of the innermost login of this thread, or null. */
  def getCurrentDomain(): Domain = current.get.headOption.orNull

  def clearCurrentDomains(): Unit = current.set(Nil)

  private[security] def push(domain: Domain): Unit = current.set(domain :: current.get)

  private[security] def pop(): Unit = current.set(current.get.drop(1))
}
