// Stands in for the host server's record of its servers' states (part of the host's domain administration):
// the server of this JVM is RUNNING, every other server SHUTDOWN until a command changes its state.
package jeus.server

import java.util.concurrent.ConcurrentHashMap

object ServerStates {
  val RUNNING = "RUNNING"
  val SHUTDOWN = "SHUTDOWN"
  val SUSPENDED = "SUSPENDED"
  val STANDBY = "STANDBY"

  private val states = new ConcurrentHashMap[String, String]()

  def isLocal(server: String): Boolean = server == JeusEnvironment.serverName

  def get(server: String): String =
    if (isLocal(server)) Option(states.get(server)).getOrElse(RUNNING)
    else Option(states.get(server)).getOrElse(SHUTDOWN)

  def set(server: String, state: String): Unit = states.put(server, state)

  def isUp(server: String): Boolean = get(server) != SHUTDOWN
}
