package scalate

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.servlet.ServletRenderContext

/**
 * Where the pages of one scope (domain, cluster or server) live: the URI of their list (with the ids
 * that fill it), the schema path of their element and the scope's tab bar. Pages that are the same at
 * several scopes are one shared body; each view object renders it with its scope.
 */
case class PageScope(uri: String, ids: Seq[Any], schema: String, menu: ServletRenderContext => Unit) {
  def buildUri(sub: String, more: Any*): String = j.buildUri(uri + sub, (ids ++ more): _*)
}
