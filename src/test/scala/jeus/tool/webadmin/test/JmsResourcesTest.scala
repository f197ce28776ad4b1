/*
 * Drives the JMS resource pages of adminServer and cluster1 through a browser, and asserts on the
 * url and body of the Page each post returns. Each test runs its requests inside a Locked block,
 * which hands it the browser b. A create is a post with _method put and createMode true to a list
 * path. An update posts to the item's own path.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Job "JMS destinations & durable subscribers" of a server and of a cluster. */
class JmsResourcesTest {
  private val Server = "/servers/adminServer/resource/jms"

  @Test def addDestinationToServer(): Unit = Locked { b =>
    val list = b.post(Server + "/destination", "_method" -> "put", "createMode" -> "true", "name" -> "rtQueue",
      "exportName" -> "jms/rtQueue", "type" -> "QUEUE")
    // A successful create ends on the server's JMS list, so the final url ends with Server, and
    // that url is also the failure message.
    assertTrue(list.url, list.url.endsWith(Server))
    assertTrue(list.body.contains("jms/rtQueue"))
  }

  @Test def topicWithDurableSubscriberStaysTopic(): Unit = Locked { b =>
    b.post(Server + "/destination", "_method" -> "put", "createMode" -> "true", "name" -> "rtTopic", "exportName" -> "rtTopic", "type" -> "TOPIC")
    b.post(Server + "/durable", "_method" -> "put", "createMode" -> "true", "name" -> "rtSub", "clientId" -> "rtClient", "destinationName" -> "rtTopic")
    // Retyping rtTopic as a QUEUE is refused while rtSub still names it, and the page gives a
    // message that names both.
    val page = b.post(Server + "/destination/rtTopic", "name" -> "rtTopic", "exportName" -> "rtTopic", "type" -> "QUEUE")
    assertTrue(page.body.contains("Durable subscriber rtSub uses destination rtTopic"))
  }

  @Test def clusterDestinationExportNameMustBeUnique(): Unit = Locked { b =>
    val cluster = "/clusters/cluster1/jmsresource"
    b.post(cluster + "/destination", "_method" -> "put", "createMode" -> "true", "name" -> "rtC1", "exportName" -> "same", "type" -> "QUEUE")
    val page = b.post(cluster + "/destination", "_method" -> "put", "createMode" -> "true", "name" -> "rtC2", "exportName" -> "same", "type" -> "QUEUE")
    assertTrue(page.body.contains("same is already in use."))
  }

  @Test def durableSubscriberNeedsClientId(): Unit = Locked { b =>
    b.post(Server + "/destination", "_method" -> "put", "createMode" -> "true", "name" -> "rtTopic2", "exportName" -> "rtTopic2", "type" -> "TOPIC")
    // An empty clientId must keep the form open, so the page prompts with Enter and its url is not
    // the list.
    val page = b.post(Server + "/durable", "_method" -> "put", "createMode" -> "true", "name" -> "rtSub2", "clientId" -> "", "destinationName" -> "rtTopic2")
    assertTrue(page.body.contains("Enter"))
    assertFalse(page.url.endsWith(Server))
  }
}
