/*
 * Manages nodes through the /nodes pages, checking each result both in the returned page and in
 * nodes.xml under domain1's config directory in ConsoleServer.home. A node is added with a put to
 * /nodes, then shown and modified at /nodes/<name>, and removed with a delete post. The java.*
 * fields make a Java node and the ssh.* fields make an SSH node. Tests that leave a node behind
 * delete it in finally.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

/** Job "Nodes": list, add (Java and SSH), show, modify and remove nodes; install and uninstall on an SSH node. */
class NodesTest {
  /**
   * Reads nodes.xml again as UTF-8 on each call, and yields an empty string while the file is
   * missing, so contains checks return false instead of throwing.
   */
  private def nodesXml = {
    val file = new File(ConsoleServer.home, "domains/domain1/config/nodes.xml")
    if (file.isFile) new String(Files.readAllBytes(file.toPath), StandardCharsets.UTF_8) else ""
  }

  @Test def addThenRemoveAJavaNode(): Unit = {
    val browser = new Browser().signIn()
    val added = browser.post("/nodes", "_method" -> "put", "createMode" -> "true", "name" -> "javaNode1", "host" -> "localhost",
      "java.port" -> "7730", "java.useSsl" -> "false")
    assertTrue(added.url, added.url.endsWith("/nodes"))
    assertTrue(added.body.contains("href=\"/nodes/javaNode1\">javaNode1</a>"))
    // Checked right after the post, with no lock or activation in between.
    assertTrue(nodesXml.contains("<name>javaNode1</name>"))
    val shown = browser.get("/nodes/javaNode1")
    assertTrue(shown.body.contains("value=\"7730\""))
    val removed = browser.post("/nodes/javaNode1", "_method" -> "delete")
    assertFalse(removed.body.contains("href=\"/nodes/javaNode1\">javaNode1</a>"))
    assertFalse(nodesXml.contains("javaNode1"))
  }

  @Test def modifyAnSshNodeAndInstallThenUninstallOnIt(): Unit = {
    val browser = new Browser().signIn()
    browser.post("/nodes", "_method" -> "put", "createMode" -> "true", "name" -> "sshNode1", "host" -> "localhost",
      "ssh.installDir" -> "/opt/host", "ssh.user" -> "admin", "ssh.port" -> "22")
    try {
      val modified = browser.post("/nodes/sshNode1", "name" -> "sshNode1", "host" -> "127.0.0.1", "ssh.installDir" -> "/opt/host2", "ssh.port" -> "2222")
      assertTrue(modified.url, modified.url.endsWith("/nodes"))
      // The modify post rewrites the node's install-dir in nodes.xml.
      assertTrue(nodesXml.contains("<install-dir>/opt/host2</install-dir>"))
      assertTrue(browser.post("/nodes/sshNode1", "install" -> "install").body.contains("installed on the node sshNode1"))
      // A second install on the same node only reports that it is already installed.
      assertTrue(browser.post("/nodes/sshNode1", "install" -> "install").body.contains("Already installed on the node sshNode1."))
      assertTrue(browser.post("/nodes/sshNode1", "uninstall" -> "uninstall").body.contains("uninstalled from the node sshNode1"))
    } finally browser.post("/nodes/sshNode1", "_method" -> "delete")
    // Checked after the delete in finally has removed the node.
    assertFalse(nodesXml.contains("sshNode1"))
  }

  @Test def aNodeFormRefusesAnOutOfRangePortAndATakenName(): Unit = {
    val browser = new Browser().signIn()
    // 70000 is above 65535, the top of the port range, so the form is refused and nothing is
    // written.
    val port = browser.post("/nodes", "_method" -> "put", "createMode" -> "true", "name" -> "badNode", "host" -> "localhost", "java.port" -> "70000")
    assertTrue(port.body.contains("Enter a port number from 0 to 65535."))
    assertFalse(nodesXml.contains("badNode"))
    browser.post("/nodes", "_method" -> "put", "createMode" -> "true", "name" -> "takenNode", "host" -> "localhost", "java.port" -> "7731")
    try {
      // The same name with another port is still refused, because the name alone makes it a
      // duplicate.
      val taken = browser.post("/nodes", "_method" -> "put", "createMode" -> "true", "name" -> "takenNode", "host" -> "localhost", "java.port" -> "7732")
      assertTrue(taken.body.contains("The node takenNode already exists."))
    } finally browser.post("/nodes/takenNode", "_method" -> "delete")
  }
}
