/*
 * Saves values on the admin server's EJB engine page inside Locked, which takes the lock and
 * cancels afterwards, so nothing is activated.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Job "Server EJB engine". */
class EjbEngineTest {
  private val Engine = "/servers/adminServer/engine/ejbengine"

  @Test def changeAnEngineValue(): Unit = Locked { b =>
    val page = b.post(Engine, "asyncService.threadMax" -> "33")
    assertTrue(page.body.contains("Saved."))
    assertTrue(page.body.contains("value=\"33\""))
  }

  @Test def invokeHttpPortOutOfRangeIsRejected(): Unit = Locked { b =>
    // 70000 is above 65535, the largest port the form accepts.
    val page = b.post(Engine, "invokeHttp.httpPort" -> "70000")
    assertTrue(page.body.contains("Enter a port number from 0 to 65535."))
  }
}
