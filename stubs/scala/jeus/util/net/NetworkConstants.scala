// Stands in for the host server's class jeus.util.net.NetworkConstants.
package jeus.util.net

object NetworkConstants {
  /** The local host address: system property `jeus.net.localHostAddress`, default 127.0.0.1. */
  def LOCAL_HOSTADDRESS: String = System.getProperty("jeus.net.localHostAddress", "127.0.0.1")
}
