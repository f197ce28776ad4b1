/*
 * Tests adminServer's resource pages inside Locked blocks. Each test posts forms and checks only
 * the page returned, with no activation or clean-up. The names used (job1, job2, second, ext1) are
 * fixed rather than built with unique.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Job "Server resources": listeners, JMX manager, scheduler and its jobs, external resources. */
class ServerResourcesTest {
  /**
   * Base path for all the resource pages, so each test builds its URLs as Resource + "/...".
   */
  private val Resource = "/servers/adminServer/resource"

  @Test def addSchedulerJob(): Unit = Locked { b =>
    // A valid job redirects to the scheduler list, which shows the job's name and the date part of
    // its begin time.
    val list = b.post(Resource + "/scheduler/job", "_method" -> "put", "createMode" -> "true", "name" -> "job1",
      "className" -> "java.lang.Object", "beginTime" -> "2030-01-01T10:00:00", "endTime" -> "2030-12-31T10:00:00",
      "interval.minutely" -> "5")
    assertTrue(list.url, list.url.endsWith(Resource + "/scheduler"))
    assertTrue(list.body.contains("job1"))
    assertTrue(list.body.contains("2030-01-01"))
  }

  @Test def jobWithBadClassNameOrTimeIsRejected(): Unit = Locked { b =>
    // A class name with spaces is refused. Then a free-text beginTime fails type conversion with
    // its own message.
    val page = b.post(Resource + "/scheduler/job", "_method" -> "put", "createMode" -> "true", "name" -> "job2",
      "className" -> "not a class", "interval.minutely" -> "5")
    assertTrue(page.body.contains("Enter a valid class name"))
    val time = b.post(Resource + "/scheduler/job", "_method" -> "put", "createMode" -> "true", "name" -> "job2",
      "className" -> "java.lang.Object", "beginTime" -> "tomorrow", "interval.minutely" -> "5")
    assertTrue(time.body.contains("Enter a value of the right type."))
  }

  @Test def listenerPortInUseIsRejected(): Unit = Locked { b =>
    // The message shows port 9736 is already held by another listener. 9737 with a cipher suite is
    // then accepted.
    val page = b.post(Resource + "/listeners/listener", "_method" -> "put", "createMode" -> "true", "name" -> "second",
      "listenPort" -> "9736")
    assertTrue(page.body.contains("9736 is already in use."))
    val ok = b.post(Resource + "/listeners/listener", "_method" -> "put", "createMode" -> "true", "name" -> "second",
      "listenPort" -> "9737", "ssl.cipherSuite" -> "TLS_AES_128_GCM_SHA256")
    assertTrue(ok.body.contains("second"))
    // An indexed field such as listener[0].listenPort with a non-number still answers 200, with
    // the create error in the page.
    val notANumber = b.post(Resource + "/listeners", "_method" -> "put", "listener[0].listenPort" -> "abc")
    assertEquals(200, notANumber.status)
    assertTrue(notANumber.body.contains("Could not create the item."))
  }

  @Test def externalResourceAndJmxManager(): Unit = Locked { b =>
    val ext = b.post(Resource + "/external", "_method" -> "put", "createMode" -> "true", "name" -> "ext1",
      "className" -> "java.lang.Object", "property" -> "k=v")
    assertTrue(ext.body.contains("ext1"))
    // 99999 lies above 65535, so the port range check refuses it.
    assertTrue(b.post(Resource + "/jmxmanager", "htmlAdaptorPort" -> "99999").body.contains("Enter a port number from 0 to 65535."))
  }
}
