/*
 * Binds the shared lifecycle class-name page to a cluster: LifecycleScope.cluster is built from
 * the context and passed with it to the scalate package's page, and the Template class only
 * delegates.
 */
package scalate.clusters.cluster

import org.fusesource.scalate.RenderContext
import scalate.LifecycleScope

/** The cluster-scope page of the shared lifecycle body (scalate/lifecycleclassname.scaml.scala). */
object $_scalate_$lifecycleclassname_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit =
    scalate.$_scalate_$lifecycleclassname_scaml.page($_scalate_$_context, LifecycleScope.cluster($_scalate_$_context))
}

class $_scalate_$lifecycleclassname_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$lifecycleclassname_scaml.$_scalate_$render(context)
}
