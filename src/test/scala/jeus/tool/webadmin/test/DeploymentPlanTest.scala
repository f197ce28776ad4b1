/*
 * Installs a small deployment plan through the multipart form and checks it in the messages box,
 * on disk under the domain's .deployment-plans directory, on its own page and among the deploy
 * options. It then installs the plan again to see the refusal, and finally uninstalls it.
 */
package jeus.tool.webadmin.test

import java.io.File

import org.junit.Assert._
import org.junit.Test

/** Job "Deployment plans": install a plan, read it, uninstall it. */
class DeploymentPlanTest {
  private val plan = "<deployment-plan><name>p</name></deployment-plan>".getBytes("UTF-8")

  /**
   * Searches only the messages box, up to its first closing div; with no box the text is empty,
   * and the checks fail with an empty message.
   */
  private def messages(page: Page): String = "(?s)<div id=\"messages\">.*?</div>".r.findFirstIn(page.body).getOrElse("")

  @Test def installReadAndUninstallAPlan(): Unit = {
    val browser = new Browser().signIn()
    // The name field sets the stored file name; the uploaded file's own name, local-plan.xml, is
    // not what ends up on disk.
    val installed = browser.postMultipart("/deployment-plans", Seq("_method" -> "put", "name" -> "plan1.xml"), Seq(("path", "local-plan.xml", plan)))
    assertTrue(messages(installed), messages(installed).contains("[plan1.xml] was installed"))
    assertTrue(installed.body.contains("/deployment-plans/plan1.xml"))
    assertTrue(new File(ConsoleServer.home, "domains/domain1/.deployment-plans/plan1.xml").isFile)
    // The page shows the plan's XML escaped.
    assertTrue(browser.get("/deployment-plans/plan1.xml").body.contains("&lt;deployment-plan&gt;"))
    assertTrue(browser.get("/applications?deploy").body.contains("plan1.xml"))

    val again = browser.postMultipart("/deployment-plans", Seq("_method" -> "put", "name" -> "plan1.xml"), Seq(("path", "local-plan.xml", plan)))
    assertTrue(messages(again), messages(again).contains("already installed"))

    val uninstalled = browser.post("/deployment-plans/plan1.xml", "_method" -> "delete")
    assertTrue(messages(uninstalled), messages(uninstalled).contains("[plan1.xml] was uninstalled"))
    // Uninstalling removes the file from disk as well.
    assertFalse(new File(ConsoleServer.home, "domains/domain1/.deployment-plans/plan1.xml").exists)
  }

  @Test def unknownPlanIsRefused(): Unit = {
    val browser = new Browser().signIn()
    val missing = browser.post("/deployment-plans/none.xml", "_method" -> "delete")
    assertTrue(messages(missing), messages(missing).contains("No deployment plan [none.xml] is installed"))
  }
}
