package jeus.tool.webadmin.test

import java.io.File
import java.net.ServerSocket
import java.nio.file.{Files, Paths, StandardCopyOption}

import org.eclipse.jetty.server.{Server, ServerConnector}
import org.eclipse.jetty.util.resource.ResourceCollection
import org.eclipse.jetty.webapp.WebAppContext

import scala.collection.JavaConverters._

/**
 * Starts the console once per test JVM, as the README's start command does: the WAR's web.xml in
 * an embedded Jetty on a free loopback port, against a temporary copy of the sample host home
 * (stubs/home) named by the system property `jeus.home`.
 */
object ConsoleServer {
  lazy val home: File = {
    val source = Paths.get(System.getProperty("jeus.stubs.home", "stubs/home"))
    val target = Files.createTempDirectory("jeus-home")
    Files.walk(source).iterator.asScala.foreach { p =>
      val copy = target.resolve(source.relativize(p).toString)
      if (Files.isDirectory(p)) Files.createDirectories(copy)
      else Files.copy(p, copy, StandardCopyOption.REPLACE_EXISTING)
    }
    target.toFile
  }

  lazy val port: Int = {
    val socket = new ServerSocket(0)
    try socket.getLocalPort finally socket.close()
  }

  private lazy val server: Server = {
    System.setProperty("jeus.home", home.getAbsolutePath)
    System.setProperty("jeus.server.port", port.toString)
    val server = new Server()
    val connector = new ServerConnector(server)
    connector.setHost("127.0.0.1")
    connector.setPort(port)
    server.addConnector(connector)
    val webapp = new WebAppContext()
    webapp.setContextPath("/")
    webapp.setBaseResource(new ResourceCollection(Array(
      System.getProperty("webapp.dir", "src/main/webapp"), System.getProperty("webjars.dir", "target/webjars"))))
    webapp.setParentLoaderPriority(true)
    webapp.setThrowUnavailableOnStartupException(true)
    server.setHandler(webapp)
    server.start()
    server
  }

  /** The console's base URL, starting it on first use. */
  def url: String = {
    server
    s"http://127.0.0.1:$port"
  }
}
