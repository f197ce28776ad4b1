// Stands in for the host server's JMS engine state behind the JMS console commands: the destinations and durable
// subscribers come from the domain configuration (servers.server[].jmsResource, clusters.cluster[].jmsResource);
// each one holds a plain in-memory message store (filled by import-jms-messages), and each destination has
// produce/consume suspension flags.
package jeus.tool.console.executor

import java.text.SimpleDateFormat
import java.util.Date

import scala.collection.JavaConversions._
import scala.collection.mutable
import scala.xml.{Elem, Node, XML}

import jeus.server.service.internal.{ConfigurationFiles, ConfigurationType}
import jeus.xml.binding.jeusDD.{DestinationType, DomainType, DurableSubscriberType, JmsResourceType}

case class JmsMessage(id: String, destination: String, deliveryMode: Int, kind: String, correlationId: String,
                      timestamp: Long, expiration: Long, priority: Int, redelivered: Boolean, redeliveryLimit: Int,
                      replyTo: String, properties: List[(String, String, String)], body: Node)

/** A configured scope: `kind` is "server" or "cluster". */
case class JmsScope(kind: String, target: String, resource: JmsResourceType) {
  def destinations: List[DestinationType] = Option(resource).map(_.getDestination.toList).getOrElse(Nil)
  def subscribers: List[DurableSubscriberType] = Option(resource).map(_.getDurableSubscriber.toList).getOrElse(Nil)
  def destination(name: String): DestinationType =
    destinations.find(_.getName == name).getOrElse(throw new CommandException(s"No such destination [$name] on $kind [$target]."))
  def subscriber(durable: String): DurableSubscriberType =
    subscribers.find(s => s.getClientId + "_" + s.getName == durable)
      .getOrElse(throw new CommandException(s"No such durable subscription [$durable] on $kind [$target]."))
  def isTopic(d: DestinationType): Boolean = d.getType != null && d.getType.value == "topic"
}

object JmsStore {
  val Namespace = "http://www.tmaxsoft.com/xml/ns/jeus"
  private val stores = mutable.Map[(String, String, String), mutable.LinkedHashMap[String, JmsMessage]]()
  private val suspended = mutable.Set[(String, String, String, String)]()
  private val dateFormat = "yyyy-MM-dd HH:mm:ss"

  def format(time: Long): String = if (time <= 0) "-" else new SimpleDateFormat(dateFormat).format(new Date(time))
  def parseTime(text: String): Option[Long] = Option(text).map(_.trim).filter(_.nonEmpty).flatMap { t =>
    try Some(t.toLong) catch { case _: NumberFormatException =>
      try Some(new SimpleDateFormat(dateFormat).parse(t).getTime) catch { case _: Exception => None } }
  }

  /** The scope named by the command's `server` or `cluster` option, read from the activated domain configuration. */
  def scope(line: CommandLine): JmsScope = {
    val domainType = new ConfigurationType(ConfigurationType.ROOT_TYPE.domain)
    val domain = ConfigurationFiles.read(domainType).getOrElse(
      throw new CommandException("No domain configuration.")).asInstanceOf[DomainType]
    (line.option("server"), line.option("cluster")) match {
      case (Some(s), _) =>
        val server = Option(domain.getServers).toList.flatMap(_.getServer.toList).find(_.getName == s)
          .getOrElse(throw new CommandException(s"No such server [$s]."))
        JmsScope("server", s, server.getJmsResource)
      case (None, Some(c)) =>
        val cluster = Option(domain.getClusters).toList.flatMap(_.getCluster.toList).find(_.getName == c)
          .getOrElse(throw new CommandException(s"No such cluster [$c]."))
        JmsScope("cluster", c, cluster.getJmsResource)
      case _ => throw new CommandException("Give a server or a cluster.")
    }
  }

  def destinationStore(scope: JmsScope, dest: String) =
    synchronized(stores.getOrElseUpdate((scope.kind, scope.target, "dest:" + dest), mutable.LinkedHashMap()))

  def durableStore(scope: JmsScope, durable: String) =
    synchronized(stores.getOrElseUpdate((scope.kind, scope.target, "durable:" + durable), mutable.LinkedHashMap()))

  /** The store named by `dest` or `durable`, with a display name. */
  def source(line: CommandLine, scope: JmsScope): (String, mutable.LinkedHashMap[String, JmsMessage]) =
    (line.option("dest"), line.option("durable")) match {
      case (Some(d), _) => scope.destination(d); (d, destinationStore(scope, d))
      case (None, Some(k)) => scope.subscriber(k); (k, durableStore(scope, k))
      case _ => throw new CommandException("Give a destination (dest) or a durable subscription (durable).")
    }

  /** Delivers into a destination: a topic's durable subscriptions get their own copies. */
  def deliver(scope: JmsScope, dest: DestinationType, messages: Seq[JmsMessage]): Unit = synchronized {
    val store = destinationStore(scope, dest.getName)
    messages.foreach(m => store(m.id) = m.copy(destination = dest.getName))
    if (scope.isTopic(dest))
      scope.subscribers.filter(_.getDestinationName == dest.getName).foreach { s =>
        val copies = durableStore(scope, s.getClientId + "_" + s.getName)
        messages.foreach(m => copies(m.id) = m.copy(destination = dest.getName))
      }
  }

  /** The messages the `all` or `id` options select; an unknown id is an error. */
  def selected(line: CommandLine, store: mutable.LinkedHashMap[String, JmsMessage]): List[JmsMessage] =
    if (line.flag("all")) store.values.toList
    else {
      val ids = line.options.getOrElse("id", "").split(",").map(_.trim).filter(_.nonEmpty).toList
      if (ids.isEmpty) throw new CommandException("No message was selected.")
      ids.map(id => store.getOrElse(id, throw new CommandException(s"No such message [$id].")))
    }

  def isSuspended(scope: JmsScope, dest: String, what: String): Boolean = synchronized(suspended((scope.kind, scope.target, dest, what)))

  def setSuspended(scope: JmsScope, dest: String, what: String, on: Boolean): Unit = synchronized {
    if (on) suspended += ((scope.kind, scope.target, dest, what)) else suspended -= ((scope.kind, scope.target, dest, what))
  }

  def toXML(messages: Seq[JmsMessage]): Elem =
    <jms-message-export xmlns="http://www.tmaxsoft.com/xml/ns/jeus">{messages.map { m =>
      <jms-message>
        <header>
          <jms-message-id>{m.id}</jms-message-id>
          <jms-destination>{m.destination}</jms-destination>
          <jms-delivery-mode>{m.deliveryMode}</jms-delivery-mode>
          <jms-type>{m.kind}</jms-type>
          <jms-correlation-id>{Option(m.correlationId).getOrElse("")}</jms-correlation-id>
          <jms-timestamp>{m.timestamp}</jms-timestamp>
          <jms-expiration>{m.expiration}</jms-expiration>
          <jms-priority>{m.priority}</jms-priority>
          <jms-redelivered>{m.redelivered}</jms-redelivered>
          <redelivery-limit>{m.redeliveryLimit}</redelivery-limit>
          <jms-reply-to>{Option(m.replyTo).getOrElse("")}</jms-reply-to>
          <jms-properties>{m.properties.map { case (name, t, value) =>
            <property name={name}>{new Elem(null, t, scala.xml.Null, scala.xml.TopScope, true, scala.xml.Text(value))}</property> }}</jms-properties>
        </header>
        <body>{Option(m.body).toList}</body>
      </jms-message> }}</jms-message-export>

  private val kinds = Map("text-message-body" -> "Text", "bytes-message-body" -> "Bytes", "map-message-body" -> "Map",
    "object-message-body" -> "Object", "stream-message-body" -> "Stream")

  /**
   * Reads an export file. Header fields that are missing or unreadable keep the value of `old(id)` (the message
   * being overwritten), else a default.
   */
  def fromXML(file: java.io.File, old: String => Option[JmsMessage]): List[JmsMessage] = {
    val root = try XML.loadFile(file) catch {
      case e: Exception => throw new CommandException(s"The file is not a message export: ${e.getMessage}")
    }
    if (root.label != "jms-message-export") throw new CommandException(s"The file is not a message export (root <${root.label}>).")
    (root \ "jms-message").toList.map { m =>
      val header = m \ "header"
      def text(name: String) = (header \ name).headOption.map(_.text.trim).filter(_.nonEmpty)
      def int(name: String) = text(name).flatMap(t => try Some(t.toInt) catch { case _: NumberFormatException => None })
      val id = text("jms-message-id").getOrElse("ID:" + java.util.UUID.randomUUID)
      val previous = old(id)
      val body = (m \ "body").headOption.flatMap(_.child.collectFirst { case e: Elem => e })
      val kind = body.flatMap(b => kinds.get(b.label)).orElse(text("jms-type")).orElse(previous.map(_.kind)).getOrElse("Message")
      val properties = (header \ "jms-properties" \ "property").toList.map { p =>
        val value = p.child.collectFirst { case e: Elem => e }
        ((p \ "@name").text, value.map(_.label).getOrElse("string"), value.map(_.text.trim).getOrElse(p.text.trim))
      }
      JmsMessage(id, text("jms-destination").orNull,
        int("jms-delivery-mode").orElse(previous.map(_.deliveryMode)).getOrElse(2), kind,
        text("jms-correlation-id").orNull,
        text("jms-timestamp").flatMap(parseTime).orElse(previous.map(_.timestamp)).getOrElse(System.currentTimeMillis),
        text("jms-expiration").flatMap(parseTime).orElse(previous.map(_.expiration)).getOrElse(0L),
        int("jms-priority").orElse(previous.map(_.priority)).getOrElse(4),
        text("jms-redelivered").map(_.toBoolean).orElse(previous.map(_.redelivered)).getOrElse(false),
        int("redelivery-limit").orElse(previous.map(_.redeliveryLimit)).getOrElse(0),
        text("jms-reply-to").orNull, properties, body.orElse(previous.map(_.body)).orNull)
    }
  }
}
