/*
 * Hands the whole render to the shared cluster template's page method; only the scope is
 * server-specific, built by JmsResourceScope.server from the same context, so markup changes
 * belong in the shared body.
 */
package scalate.servers.server.resource

import scalate.clusters.cluster.{JmsResourceScope, $_scalate_$durablesubscriberEdit_scaml => shared}

/** A server's durable subscriber: the cluster page's body with the server's scope. */
object $_scalate_$durablesubscriberEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit =
    shared.page($_scalate_$_context, JmsResourceScope.server($_scalate_$_context))
}

class $_scalate_$durablesubscriberEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$durablesubscriberEdit_scaml.$_scalate_$render(context)
}
