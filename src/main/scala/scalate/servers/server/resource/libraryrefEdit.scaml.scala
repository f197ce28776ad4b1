/*
 * Passes the render context, and LifecycleScope.server built from that context, to the shared
 * library reference page; this object adds no markup of its own.
 */
package scalate.servers.server.resource

import org.fusesource.scalate.RenderContext
import scalate.LifecycleScope

/** The server-scope page of the shared lifecycle body (scalate/libraryrefEdit.scaml.scala). */
object $_scalate_$libraryrefEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit =
    scalate.$_scalate_$libraryrefEdit_scaml.page($_scalate_$_context, LifecycleScope.server($_scalate_$_context))
}

class $_scalate_$libraryrefEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$libraryrefEdit_scaml.$_scalate_$render(context)
}
