package scalate.servers.server.basic

import scalate.clusters.cluster.{ResRefScope, $_scalate_$resref_scaml => shared}

/** A server's resource references: the cluster page's body with the server's scope. */
object $_scalate_$resref_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit =
    shared.page($_scalate_$_context, ResRefScope.server($_scalate_$_context))
}

class $_scalate_$resref_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$resref_scaml.$_scalate_$render(context)
}
