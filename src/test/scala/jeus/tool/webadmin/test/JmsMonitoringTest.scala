package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

object JmsMonitoringTest {
  val Server = "/monitoring/jms/destinations/server/adminServer"

  /** Queues mtQ1, mtQ2 and topic mtT (durable subscriber mtSub of client mtCl) on adminServer, queue mtCQ on cluster1. */
  lazy val configured: Unit = {
    val b = new Browser().signIn()
    b.post("/lockAndEdit/start")
    try {
      def dest(base: String, name: String, t: String) =
        b.post(base + "/destination", "_method" -> "put", "createMode" -> "true", "name" -> name, "exportName" -> name, "type" -> t)
      for ((n, t) <- Seq("mtQ1" -> "QUEUE", "mtQ2" -> "QUEUE", "mtT" -> "TOPIC")) dest("/servers/adminServer/resource/jms", n, t)
      dest("/clusters/cluster1/jmsresource", "mtCQ", "QUEUE")
      b.post("/servers/adminServer/resource/jms/durable", "_method" -> "put", "createMode" -> "true", "name" -> "mtSub",
        "clientId" -> "mtCl", "destinationName" -> "mtT")
      b.post("/lockAndEdit/activate")
    } finally b.post("/lockAndEdit/cancel")
  }

  def export(ids: String*): String =
    <jms-message-export xmlns="http://www.tmaxsoft.com/xml/ns/jeus">{ids.map(id =>
      <jms-message><header><jms-message-id>{id}</jms-message-id><jms-priority>4</jms-priority>
        <jms-properties><property name="color"><string>red</string></property></jms-properties></header>
        <body><text-message-body>body of {id}</text-message-body></body></jms-message>)}</jms-message-export>.toString
}

/** Job "JMS monitoring": messages of configured destinations and durable subscriptions, held by the host's JMS engine. */
class JmsMonitoringTest {
  import JmsMonitoringTest._

  @Test def importListMoveExportDelete(): Unit = {
    configured
    val b = new Browser().signIn()
    val listed = b.postMultipart(Server + "/mtQ1/messages/import", Nil, Seq(("path", "m.xml", export("ID:a1", "ID:a2", "ID:a3").getBytes("UTF-8"))))
    assertTrue(listed.url, listed.url.contains("/mtQ1/messages/1/20"))
    Seq("ID:a1", "ID:a2", "ID:a3").foreach(id => assertTrue(id, listed.body.contains(id)))

    b.post(Server + "/mtQ1/messages", "move" -> "move", "selectedMessages" -> "ID:a1", "target" -> "mtQ2", "size" -> "20")
    assertTrue(b.get(Server + "/mtQ2/messages/1/20").body.contains("ID:a1"))

    val exported = b.post(Server + "/mtQ1/messages", "export" -> "export", "selectedMessages" -> "ID:a2", "size" -> "20")
    val xml = scala.xml.XML.loadString(exported.body)
    assertEquals(List("ID:a2"), (xml \\ "jms-message-id").map(_.text).toList)
    assertEquals("body of ID:a2", (xml \\ "text-message-body").text)

    val after = b.post(Server + "/mtQ1/messages", "remove" -> "remove", "selectedMessages" -> "ID:a2", "size" -> "20")
    assertFalse(after.body.contains("ID:a1"))
    assertFalse(after.body.contains("ID:a2"))
    assertTrue(after.body.contains("ID:a3"))
  }

  @Test def importSkipsKnownIdsUnlessOverwriteAndTopicCopiesReachDurableSubscription(): Unit = {
    configured
    val b = new Browser().signIn()
    b.postMultipart(Server + "/mtT/messages/import", Nil, Seq(("path", "m.xml", export("ID:t1").getBytes("UTF-8"))))
    val again = b.postMultipart(Server + "/mtT/messages/import", Nil, Seq(("path", "m.xml", export("ID:t1").getBytes("UTF-8"))))
    assertTrue(again.body.contains("1 skipped"))
    val replaced = b.postMultipart(Server + "/mtT/messages/import", Seq("overwrite" -> "true"), Seq(("path", "m.xml", export("ID:t1").getBytes("UTF-8"))))
    assertTrue(replaced.body.contains("1 message(s) imported"))

    val durable = b.get("/monitoring/jms/durable/server/adminServer/mtSub/mtCl/messages/1/20")
    assertTrue(durable.body.contains("ID:t1"))
    val message = b.get("/monitoring/jms/durable/server/adminServer/mtSub/mtCl/messages/ID:t1")
    assertTrue(message.body.contains("body of ID:t1"))
  }

  @Test def messageEditorRewritesBodyAndProperties(): Unit = {
    configured
    val b = new Browser().signIn()
    val cluster = "/monitoring/jms/destinations/cluster/cluster1"
    b.postMultipart(cluster + "/mtCQ/messages/import", Nil, Seq(("path", "m.xml", export("ID:e1").getBytes("UTF-8"))))
    val page = b.post(cluster + "/mtCQ/messages/ID:e1", "messageId" -> "ID:e1", "destination" -> "mtCQ", "messageType" -> "Text",
      "deliveryMode" -> "2", "priority" -> "7", "redeliveryLimit" -> "0", "timeToLive" -> "0", "redelivered" -> "false",
      "readOnlyBody" -> "false", "properties" -> "color=[string]blue", "messageBody" -> "edited body")
    assertTrue(page.body.contains("edited body"))
    assertTrue(page.body.contains("color=[string]blue"))
    assertTrue(b.get(cluster + "/mtCQ/messages/1/20").body.contains("ID:e1"))
  }

  @Test def suspendAndResumeProducing(): Unit = {
    configured
    val b = new Browser().signIn()
    assertTrue(b.post(Server + "/mtQ2/suspend/produce").body.contains("Resume produce"))
    assertFalse(b.post(Server + "/mtQ2/resume/produce").body.contains("Resume produce"))
  }

  @Test def unknownMessageOrDestinationIsReported(): Unit = {
    configured
    val b = new Browser().signIn()
    assertTrue(b.get(Server + "/mtQ1/messages/ID:none").body.contains("No such message [ID:none]"))
    assertTrue(b.get(Server + "/noSuchQueue/messages/1/20").body.contains("No such destination [noSuchQueue]"))
    assertTrue(b.post(Server + "/mtQ1/messages", "remove" -> "remove", "selectedMessages" -> "ID:none", "size" -> "20")
      .body.contains("No such message [ID:none]"))
  }

  @Test def clientsAndPendingTransactionsSayThereAreNone(): Unit = {
    val b = new Browser().signIn()
    assertTrue(b.get("/monitoring/jms/clients/adminServer").body.contains("No JMS clients are connected"))
    assertTrue(b.get("/monitoring/jms/pendingtransactions/adminServer").body.contains("No pending JMS transactions"))
  }
}
