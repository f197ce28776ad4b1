// Stands in for the host server's class jeus.management.JMXUtility: typed proxies to MBeans.
package jeus.management

import java.lang.reflect.{InvocationHandler, InvocationTargetException, Method, Proxy, UndeclaredThrowableException}
import javax.management._

object JMXUtility {
  /**
   * A proxy for the MBean `name` with the interface `iface`. A failure of the MBean reaches the caller as the
   * MBean threw it; when the interface method declares InvocationTargetException (a reflective invoker such
   * as the console executor), it comes wrapped in one, as Method.invoke would give it.
   */
  def getProxy[T](connection: MBeanServerConnection, name: ObjectName, iface: Class[T], notificationBroadcaster: Boolean): T = {
    if (!connection.isRegistered(name)) throw new InstanceNotFoundException(name.toString)
    val target: AnyRef = JMX.newMBeanProxy(connection, name, iface, notificationBroadcaster).asInstanceOf[AnyRef]
    val interfaces: Array[Class[_]] = if (notificationBroadcaster) Array(iface, classOf[NotificationEmitter]) else Array(iface)
    val handler = new InvocationHandler {
      def invoke(proxy: AnyRef, method: Method, args: Array[AnyRef]): AnyRef =
        try method.invoke(target, (if (args == null) Array[AnyRef]() else args): _*)
        catch {
          case e: InvocationTargetException =>
            val cause = unwrap(e.getCause)
            if (method.getExceptionTypes.contains(classOf[InvocationTargetException])) throw new InvocationTargetException(cause)
            else throw cause
        }
    }
    Proxy.newProxyInstance(iface.getClassLoader, interfaces, handler).asInstanceOf[T]
  }

  private def unwrap(t: Throwable): Throwable = t match {
    case e: UndeclaredThrowableException if e.getUndeclaredThrowable != null => unwrap(e.getUndeclaredThrowable)
    case e: MBeanException if e.getTargetException != null => unwrap(e.getTargetException)
    case e: RuntimeMBeanException if e.getTargetException != null => unwrap(e.getTargetException)
    case e: RuntimeErrorException if e.getTargetError != null => e.getTargetError
    case e: InvocationTargetException if e.getCause != null => unwrap(e.getCause)
    case e => e
  }
}
