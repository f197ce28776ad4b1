/*
 * Exercises lifecycle invocation classes at the adminServer, domain and cluster1 scopes.
 * createClass posts a full class form with one BOOT invocation of init(String), and the tests then
 * add invocations or library references under the class's path. Class names are built with unique,
 * and the tests look for those names in pages and in domainXml. edit hands each test a browser.
 * The first test calls activate inside edit and reads domainXml only after edit has returned.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Lifecycle invocations" at server, domain and cluster scope. */
class LifecycleTest {
  private val server = "/servers/adminServer/resource/lifecycle"

  /**
   * Posts to the list path the fields of a new class and its first invocation, with extra pairs
   * appended after the fixed ones, and returns the resulting Page without checking it.
   */
  private def createClass(browser: Browser, list: String, className: String, extra: (String, String)*): Page =
    // The fixed fields and extra are joined into one Seq and spread with : _* into the varargs
    // that post takes.
    browser.post(list, Seq("_method" -> "put", "createMode" -> "true",
      "lifecycleInvocation.className" -> className,
      "invocation.invocationMethod.methodName" -> "init",
      "invocation.invocationMethod.methodParams.methodParam" -> "java.lang.String",
      "invocation.invocationArgument" -> "hello",
      "invocation.invocationType" -> "BOOT") ++ extra: _*)

  @Test def serverLifecycleClassWithOneInvocationStandsInTheDomainAfterActivation(): Unit = {
    val className = "com.example." + unique("Startup")
    edit { browser =>
      assertEquals(200, browser.get(server + "?create").status)
      val page = createClass(browser, server, className)
      assertTrue(page.url, page.url.endsWith(server + "/" + className))
      assertTrue(page.body.contains("init"))
      val ref = browser.post(server + "/" + className + "/libraryref", "_method" -> "put", "createMode" -> "true",
        "libraryName" -> "startup-lib", "specificationVersion.value" -> "1.0", "implementationVersion.value" -> "1.0.2")
      assertTrue(ref.body.contains("startup-lib"))
      activate(browser)
    }
    // Read after activate has run and edit has returned, so the check sees the activated change
    // and not a pending one.
    val xml = domainXml
    assertTrue(xml.contains("<class-name>" + className + "</class-name>"))
    assertTrue(xml.contains("<method-name>init</method-name>"))
    assertTrue(xml.contains("<invocation-type>BOOT</invocation-type>"))
    assertTrue(xml.contains("<library-name>startup-lib</library-name>"))
  }

  @Test def domainInvocationAddedToAClassTakesTheNextFreeId(): Unit = edit { browser =>
    val className = "com.example." + unique("Domain")
    createClass(browser, "/domain/lifecycle", className)
    // Although id 0 is posted, the page must link the new invocation as invocation/1, the next id
    // after the one the class's first invocation already holds.
    val page = browser.post("/domain/lifecycle/" + className + "/invocation", "_method" -> "put", "createMode" -> "true",
      "id" -> "0", "invocationMethod.methodName" -> "ready", "invocationType" -> "READY")
    assertTrue(page.url, page.url.endsWith("/domain/lifecycle/" + className))
    assertTrue(page.body.contains("/domain/lifecycle/" + className + "/invocation/1"))
    assertTrue(page.body.contains("ready"))
  }

  @Test def classFormRejectsABadOrTakenClassNameAndAMissingMethod(): Unit = edit { browser =>
    val taken = "com.example." + unique("Taken")
    createClass(browser, "/clusters/cluster1/lifecycle", taken)
    // The same class name is created twice at cluster1 scope, and the second try must show both
    // the generic failure and the name-in-use message.
    val again = createClass(browser, "/clusters/cluster1/lifecycle", taken)
    assertTrue(again.body.contains("Could not create the item."))
    assertTrue(again.body.contains(taken + " is already in use."))

    // com.example.1Bad has a segment that starts with a digit, and the method name is empty, so
    // both validator messages appear on one page.
    val bad = browser.post("/clusters/cluster1/lifecycle", "_method" -> "put", "createMode" -> "true",
      "lifecycleInvocation.className" -> "com.example.1Bad", "invocation.invocationMethod.methodName" -> "")
    assertTrue(bad.body.contains("Enter a valid class name, for example a.b.C."))
    assertTrue(bad.body.contains("Enter a value."))
  }

  @Test def libraryReferenceNeedsBothVersionsAndAValidName(): Unit = edit { browser =>
    val className = "com.example." + unique("Lib")
    createClass(browser, server, className)
    val page = browser.post(server + "/" + className + "/libraryref", "_method" -> "put", "createMode" -> "true",
      "libraryName" -> "bad name", "specificationVersion.value" -> "", "implementationVersion.value" -> "1.0")
    assertTrue(page.body.contains("Could not create the item."))
    assertTrue(page.body.contains("Use only letters"))
    assertTrue(page.body.contains("Enter a value."))
  }
}
