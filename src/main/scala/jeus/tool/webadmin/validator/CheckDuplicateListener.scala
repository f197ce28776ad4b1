/*
 * Finds listeners that clash with listeners of other servers on the same node. Two listeners clash
 * when they share an (address, port) pair, and a missing port counts as 9736. Clashes are reported
 * through a callback rather than returned.
 */
package jeus.tool.webadmin.validator

import scala.collection.JavaConversions.asScalaBuffer
import scala.collection.immutable.List

import jeus.xml.binding.jeusDD.{ListenerType, ServerType}

trait CheckDuplicateListener {
  private def entry(address: String, port: Integer) =
    // Defaulting here means a listener with no port clashes with one set explicitly to 9736 on the
    // same address.
    address -> (if (port == null) 9736 else port.intValue)

  def entry(listener: ListenerType): (String, Int) = entry(listener.getListenAddress, listener.getListenPort)

  private def getListeners(servers: List[ServerType], nodeName: String) =
    // Only servers with the target's node name are gathered, and a server with no listeners
    // element contributes nothing.
    servers filter {_.getNodeName == nodeName} flatMap { s =>
      val listeners = s.getListeners
      if (listeners == null) Nil else listeners.getListener
    }

  def checkDuplicateListener(servers: List[ServerType], target: ServerType)(failed: List[(String, String, Int)] => Unit) {
    val listeners = target.getListeners
    if (listeners != null) {
      val nodeListeners = getListeners(servers, target.getNodeName)
      // Each target listener adds at most one entry, in listener order; failed is called once with
      // the whole list and never when none clash.
      val list = (List.empty[(String, String, Int)] /: listeners.getListener) {(result, listener) =>
        (result /: getDuplicateListener(nodeListeners, listener)) {_ :+ _}
      }
      if (list != Nil) failed(list)
    }
  }

  def getDuplicateListener(listeners: List[ListenerType], target: ListenerType): Option[(String, String, Int)] = {
    // The set holds only (address, port) pairs, so names are ignored. A match reports the target's
    // name (null if absent), address and port with the same 9736 default.
    val set = (for (listener <- listeners) yield entry(listener)).toSet
    if (set.contains(entry(target)))
      Some(Option(target.getName).orNull, target.getListenAddress, Option(target.getListenPort: Integer) map {_.intValue} getOrElse 9736)
    else None
  }

  def checkDuplicateListener(listeners: List[ListenerType], target: ListenerType)(failed: ((String, String, Int)) => Unit) =
    getDuplicateListener(listeners, target) foreach failed
}
