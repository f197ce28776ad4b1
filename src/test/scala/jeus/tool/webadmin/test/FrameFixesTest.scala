package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Frame fixes: auto-lock gives back a lock under which nothing was saved. */
class FrameFixesTest {

  @Test def withAutoLockARequestThatSavesNothingLeavesTheLockFree(): Unit = {
    val user = unique("free")
    edit { b =>
      b.post("/security/SYSTEM_DOMAIN/subjectgroup/user", "_method" -> "put", "createMode" -> "true",
        "name" -> user, "password" -> "secret123", "group" -> "Administrators")
      activate(b)
    }
    val admin = new Browser().signIn()
    val other = new Browser()
    other.post("/login", "username" -> user, "password" -> "secret123")
    admin.post("/settings", "autoLock" -> "true", "_autoLock" -> "on")
    try {
      admin.post("/console", "command" -> "serverinfo")
      val taken = other.post("/lockAndEdit/start")
      assertFalse(taken.body, taken.body.contains("Another user holds the configuration lock."))
      other.post("/lockAndEdit/cancel")
    } finally {
      admin.post("/settings", "_autoLock" -> "on")
      edit { b =>
        b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/user/$user", "_method" -> "delete")
        activate(b)
      }
    }
  }

  @Test def withAutoLockTwoSavesInARowBothLand(): Unit = {
    val admin = new Browser().signIn()
    admin.post("/settings", "autoLock" -> "true", "_autoLock" -> "on")
    try for (text <- Seq(unique("first"), unique("second"))) {
      admin.get("/domain")
      val saved = admin.post("/domain", "description" -> text)
      assertFalse(saved.body, saved.body.contains("Another user"))
      assertTrue(domainXml, domainXml.contains(s"<description>$text</description>"))
    } finally admin.post("/settings", "_autoLock" -> "on")
  }
}
