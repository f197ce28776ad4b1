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
  private val pids = new ConcurrentHashMap[String, String]()
  private val lastPid = new java.util.concurrent.atomic.AtomicInteger(20000)

  def isLocal(server: String): Boolean = server == JeusEnvironment.serverName

  def get(server: String): String =
    if (isLocal(server)) Option(states.get(server)).getOrElse(RUNNING)
    else Option(states.get(server)).getOrElse(SHUTDOWN)

  /** Sets the state; a server that comes up gets a pid of the stand-in's choosing, a stopped one loses it. */
  def set(server: String, state: String): Unit = {
    states.put(server, state)
    if (state == SHUTDOWN) pids.remove(server) else pids.putIfAbsent(server, lastPid.incrementAndGet().toString)
  }

  /** The pid of a server that is up: this JVM's own for the local server, the kept one for the others. */
  def pid(server: String): Option[String] =
    if (isLocal(server)) Some(java.lang.management.ManagementFactory.getRuntimeMXBean.getName.takeWhile(_ != '@'))
    else if (isUp(server)) Option(pids.get(server)) else None

  def isUp(server: String): Boolean = get(server) != SHUTDOWN
}
