// Stands in for the host server's connection pool commands: `connection-pool-info -server s [-jndi] [-id p [-stmt]]`,
// `control-connection-pool -server s -id p -enable|-disable|-create|-refresh|-shrink`, `return-connection` and
// `destroy-connection -server s -cid c[,c]` (each connection is found in the server's pool that holds it). The pools are those of the database data sources bound to the
// server (its own data-sources and its cluster's). A pool holds real JDBC connections only once `create` (or
// `refresh`) opened them with the data source's own settings (data-source class, server, port, database, user,
// password, properties); the enabled flag and the open connections are kept in memory.
package jeus.tool.console.executor

import java.sql.Connection
import java.util.concurrent.atomic.AtomicLong

import scala.collection.mutable

import org.w3c.dom.Element

import jeus.tool.console.model.{Result, TabularData}

object ConnectionPools {
  case class Pooled(cid: String, connection: Connection, created: Long)

  class Pool {
    @volatile var enabled = true
    val connections = mutable.ListBuffer[Pooled]()
  }

  private val pools = mutable.Map[(String, String), Pool]()
  private val ids = new AtomicLong

  def pool(server: String, id: String): Pool = synchronized(pools.getOrElseUpdate((server, id), new Pool))

  def nextId(id: String): String = s"$id-${ids.incrementAndGet}"

  /** The id and pool of the server's pool that holds the connection. */
  def holding(server: String, cid: String): Option[(String, Pool)] = synchronized(pools.toList).collectFirst {
    case ((s, id), p) if s == server && p.synchronized(p.connections.exists(_.cid == cid)) => (id, p)
  }
}

object ConnectionPoolConfig {
  import LocalRuntime._

  /** The database elements of the data sources bound to the server. */
  def databases(server: String): List[Element] = {
    val d = domain
    val s = LocalRuntime.server(d, server).orNull
    val ids = (path(s, "data-sources", "data-source") ++ clusterOf(d, server).toList.flatMap(path(_, "data-sources", "data-source")))
      .map(_.getTextContent.trim).distinct
    path(d, "resources", "data-source", "database").filter(db => ids.contains(text(db, "data-source-id")))
  }

  def database(server: String, id: String): Element =
    databases(server).find(text(_, "data-source-id") == id)
      .getOrElse(throw new CommandException(s"No data source [$id] is bound to the server [$server]."))

  def pooling(db: Element, name: String, default: Int): Int =
    path(db, "connection-pool", "pooling", name).headOption.map(_.getTextContent.trim.toInt).getOrElse(default)

  private def camel(name: String) = "-(.)".r.replaceAllIn(name, m => m.group(1).toUpperCase)

  /** Opens one connection with the data source's own class and settings. */
  def open(db: Element): Connection = {
    val className = Option(text(db, "data-source-class-name")).getOrElse(throw new CommandException("The data source names no data-source class."))
    val dataSource = try Class.forName(className, true, Thread.currentThread.getContextClassLoader).newInstance.asInstanceOf[AnyRef] catch {
      case e: ClassNotFoundException => throw new CommandException(s"The data-source class [$className] is not on the class path.")
    }
    val writable = java.beans.Introspector.getBeanInfo(dataSource.getClass).getPropertyDescriptors.filter(_.getWriteMethod != null).map(p => p.getName -> p).toMap
    def set(name: String, value: String): Unit = writable.get(name).foreach { p =>
      val t = p.getPropertyType
      val converted: AnyRef =
        if (t == classOf[Int] || t == classOf[java.lang.Integer]) Integer.valueOf(value.trim)
        else if (t == classOf[Long] || t == classOf[java.lang.Long]) java.lang.Long.valueOf(value.trim)
        else if (t == classOf[Boolean] || t == classOf[java.lang.Boolean]) java.lang.Boolean.valueOf(value.trim)
        else value
      p.getWriteMethod.invoke(dataSource, converted)
    }
    for (n <- List("server-name", "port-number", "database-name", "user", "password"); v <- Option(text(db, n))) set(camel(n), v)
    for (p <- children(db, "property"); n <- Option(text(p, "name")); v <- Option(text(p, "value"))) set(n, v)
    def call(target: AnyRef, method: String): Option[AnyRef] =
      target.getClass.getMethods.find(m => m.getName == method && m.getParameterCount == 0).map(m => try m.invoke(target) catch {
        case e: java.lang.reflect.InvocationTargetException => throw new CommandException(
          s"The data source [${text(db, "data-source-id")}] could not connect: ${e.getTargetException.getMessage}", e.getTargetException)
      })
    call(dataSource, "getConnection").orElse(call(dataSource, "getPooledConnection").flatMap(call(_, "getConnection")))
      .getOrElse(throw new CommandException(s"[$className] hands out no connections.")).asInstanceOf[Connection]
  }
}

import LocalRuntime._
import ConnectionPoolConfig._

class ConnectionPoolInfoCommand extends CommandHandler {
  override val flags = Set("jndi", "stmt")

  def run(line: CommandLine): Result = {
    val server = serverName(line)
    check(server).getOrElse {
      line.option("id") match {
        case None =>
          val t = table(s"Connection pools of $server", "Pool ID", "Export Name", "Min", "Max", "Current", "Active", "Enabled")
          for (db <- databases(server); id = text(db, "data-source-id"); p = ConnectionPools.pool(server, id))
            // The Active column is a fixed "0" in this stub, while the host server reports how
            // many of the pool's connections are in use; here every open connection is idle.
            t.addRow(id, row(id, text(db, "export-name"), pooling(db, "min", 2).toString, pooling(db, "max", 30).toString,
              p.connections.size.toString, "0", p.enabled.toString))
          result(null, t)
        case Some(id) if line.flag("stmt") =>
          database(server, id)
          // This stub gives the statement cache table no rows, while the host server lists the
          // statements cached on the pool's connections.
          result(null, table(s"Statement cache of $id", "Connection ID", "SQL", "Hit Count"))
        case Some(id) =>
          val db = database(server, id)
          val p = ConnectionPools.pool(server, id)
          val config = table(s"Connection pool $id", "Name", "Value")
          List("Export Name" -> text(db, "export-name"), "Data Source Class" -> text(db, "data-source-class-name"),
            "Min" -> pooling(db, "min", 2), "Max" -> pooling(db, "max", 30), "Enabled" -> p.enabled, "Current" -> p.connections.size)
            .foreach { case (k, v) => config.addRow(k, row(k, String.valueOf(v))) }
          val connections = table(s"Connections of $id", "Connection ID", "State", "Created", "Valid")
          p.synchronized(p.connections.toList).foreach(c => connections.addRow(c.cid,
            row(c.cid, "idle", time(c.created), String.valueOf(try c.connection.isValid(2) catch { case _: Exception => false }))))
          result(null, config, connections)
      }
    }
  }
}

class ControlConnectionPoolCommand extends CommandHandler {
  override val flags = Set("enable", "disable", "create", "refresh", "shrink")

  def run(line: CommandLine): Result = {
    val server = serverName(line)
    check(server).getOrElse {
      val id = line.option("id").getOrElse(throw new CommandException("No connection pool was given (-id)."))
      val db = database(server, id)
      val p = ConnectionPools.pool(server, id)
      def fill(): Int = p.synchronized {
        val wanted = math.max(pooling(db, "min", 2), 1) - p.connections.size
        (1 to wanted).foreach(_ => p.connections += ConnectionPools.Pooled(ConnectionPools.nextId(id), open(db), System.currentTimeMillis))
        math.max(wanted, 0)
      }
      def close(cs: Seq[ConnectionPools.Pooled]): Unit = p.synchronized {
        cs.foreach(c => try c.connection.close() catch { case _: Exception => })
        p.connections --= cs
      }
      if (line.flag("enable")) { p.enabled = true; result(s"The connection pool [$id] was enabled.") }
      else if (line.flag("disable")) { p.enabled = false; result(s"The connection pool [$id] was disabled.") }
      else if (!p.enabled) Result.error(s"The connection pool [$id] is disabled.")
      else if (line.flag("create")) result(s"The connection pool [$id] opened ${fill()} connection(s); it holds ${p.connections.size}.")
      else if (line.flag("refresh")) { close(p.connections.toList); result(s"The connection pool [$id] was refreshed with ${fill()} new connection(s).") }
      else if (line.flag("shrink")) {
        val extra = p.synchronized(p.connections.toList.drop(pooling(db, "min", 2)))
        close(extra)
        result(s"The connection pool [$id] closed ${extra.size} connection(s); it holds ${p.connections.size}.")
      } else Result.error("Give one of -enable, -disable, -create, -refresh, -shrink.")
    }
  }
}

/** return-connection (destroy = false) / destroy-connection (destroy = true). */
class ConnectionCommand(destroy: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val server = serverName(line)
    check(server).getOrElse {
      val cids = line.option("cid").toList.flatMap(_.split(",")).map(_.trim).filter(_.nonEmpty)
      val held = cids.map(c => c -> ConnectionPools.holding(server, c))
      if (cids.isEmpty) Result.error("No connection was chosen.")
      else held.collectFirst { case (c, None) => c } match {
        case Some(unknown) => Result.error(s"No connection pool of the server [$server] holds a connection [$unknown].")
        case None => result(held.groupBy(_._2.get).map { case ((id, p), chosen) =>
          // Returning changes nothing in this stub: the chosen connections stay in the pool as
          // they were, and only the message is built. The host server takes back connections that
          // are in use and makes them idle again.
          val ids = chosen.map(_._1)
          if (!destroy) s"The connection(s) ${ids.mkString(", ")} were returned to the pool [$id]; they are idle there."
          else {
            p.synchronized {
              val closed = p.connections.filter(c => ids.contains(c.cid)).toList
              closed.foreach(c => try c.connection.close() catch { case _: Exception => })
              p.connections --= closed
            }
            s"${ids.size} connection(s) of the pool [$id] were destroyed."
          }
        }.mkString(" "))
      }
    }
  }
}
