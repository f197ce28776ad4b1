// Stands in for the host server's console command `test-data-source-config -id <data source id>`: opens a real
// JDBC connection with the activated configuration of that database data source (its data-source class made
// reflectively and given the configured server name, port, database, user, password and properties) and reports
// the database product, or the driver's error.
package jeus.tool.console.executor

import java.lang.reflect.Method
import java.sql.Connection
import javax.sql.{ConnectionPoolDataSource, DataSource, XADataSource}

import scala.collection.JavaConversions._

import jeus.tool.console.model.Result
import jeus.xml.binding.jeusDD.DatabaseType

/**
 * Finds the database entry by id and creates its data-source class through the thread's context
 * class loader. It then calls a one-argument setter for each setting, matching the exact name or
 * else a case-insensitive one, and preferring the configured parameter type. Last, it opens one
 * connection and closes it again. Each failure becomes an error result rather than an exception,
 * except a missing id or class name.
 */
class TestDataSourceConfigCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val id = line.option("id").orElse(line.args.headOption).getOrElse(throw new CommandException("No data source id was given."))
    val database: DatabaseType = (for {
      resources <- Option(Applications.domain.getResources).toList
      dataSource <- Option(resources.getDataSource).toList
      db <- dataSource.getDatabase.toList if db.getDataSourceId == id
    } yield db).headOption.getOrElse(throw new CommandException(s"No database data source [$id] is configured."))

    val className = Option(database.getDataSourceClassName).filter(_.trim.nonEmpty)
      .getOrElse(throw new CommandException(s"The data source [$id] has no data-source class name."))
    val instance = try {
      val loader = Option(Thread.currentThread.getContextClassLoader).getOrElse(getClass.getClassLoader)
      Class.forName(className.trim, true, loader).newInstance.asInstanceOf[AnyRef]
    } catch {
      case e: ClassNotFoundException => return Result.error(s"Test of the data source [$id] failed: the class $className is not on the server's class path.")
      case e: Exception => return Result.error(s"Test of the data source [$id] failed: cannot create $className: $e")
    }

    val settings: List[(String, String, Any)] = List(
      ("serverName", "java.lang.String", database.getServerName),
      ("portNumber", "int", database.getPortNumber),
      ("databaseName", "java.lang.String", database.getDatabaseName),
      ("user", "java.lang.String", database.getUser),
      ("password", "java.lang.String", database.getPassword),
      ("loginTimeout", "int", Option(database.getLoginTimeout).map(l => Integer.valueOf(l.intValue)).orNull)
    ).filter(_._3 != null) ++ database.getProperty.toList.map(p => (p.getName, Option(p.getType).getOrElse("java.lang.String"), p.getValue))

    val setters = instance.getClass.getMethods.filter(m => m.getName.startsWith("set") && m.getParameterTypes.length == 1)
    for ((name, tpe, value) <- settings) {
      val setter = "set" + name.head.toUpper + name.tail
      setters.filter(m => m.getName == setter || m.getName.equalsIgnoreCase(setter)).toList match {
        // A built-in setting with no setter is skipped silently; only an unmatched custom property
        // fails the test.
        case Nil => if (database.getProperty.exists(_.getName == name))
          return Result.error(s"Test of the data source [$id] failed: $className has no property $name.")
        case candidates =>
          val m = candidates.find(m => m.getParameterTypes()(0).getName == tpe).getOrElse(candidates.head)
          try m.invoke(instance, convert(m, value).asInstanceOf[AnyRef])
          catch { case e: Exception => return Result.error(s"Test of the data source [$id] failed: cannot set $name: ${cause(e)}") }
      }
    }

    var connection: Connection = null
    try {
      connection = instance match {
        case ds: DataSource => ds.getConnection
        case ds: ConnectionPoolDataSource => ds.getPooledConnection.getConnection
        case ds: XADataSource => ds.getXAConnection.getConnection
        case _ => throw new IllegalArgumentException(s"$className is not a DataSource, ConnectionPoolDataSource or XADataSource")
      }
      val meta = connection.getMetaData
      val result = new Result
      result.setMessage(s"Test of the data source [$id] succeeded: connected to ${meta.getDatabaseProductName} ${meta.getDatabaseProductVersion}.")
      result
    } catch {
      case e: Exception => Result.error(s"Test of the data source [$id] failed: ${cause(e)}")
    } finally if (connection != null) connection.close()
  }

  private def cause(e: Throwable): String = e match {
    case i: java.lang.reflect.InvocationTargetException if i.getCause != null => cause(i.getCause)
    case _ => Option(e.getMessage).getOrElse(e.toString)
  }

  private def convert(m: Method, value: Any): Any = {
    val text = String.valueOf(value)
    m.getParameterTypes()(0) match {
      case c if c == classOf[Int] || c == classOf[java.lang.Integer] => text.trim.toInt
      case c if c == classOf[Long] || c == classOf[java.lang.Long] => text.trim.toLong
      case c if c == classOf[Boolean] || c == classOf[java.lang.Boolean] => text.trim.toBoolean
      case c if c == classOf[Short] || c == classOf[java.lang.Short] => text.trim.toShort
      case _ => text
    }
  }
}
