package scalate.servers.server.resource

import scalate.clusters.cluster.{JmsResourceScope, $_scalate_$jmsresource_scaml => shared}

/** A server's JMS resources: the cluster page's body with the server's scope. */
object $_scalate_$jmsresource_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit =
    shared.page($_scalate_$_context, JmsResourceScope.server($_scalate_$_context))
}

class $_scalate_$jmsresource_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$jmsresource_scaml.$_scalate_$render(context)
}
