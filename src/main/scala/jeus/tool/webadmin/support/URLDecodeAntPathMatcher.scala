package jeus.tool.webadmin.support

import org.springframework.util.AntPathMatcher
import java.util.{Map ⇒ JavaMap}
import jeus.tool.webadmin.Utils

/**
 * The <code>PathMatcher</code> implementation for Ant-style path patterns.
 * Returned URI template variable values will be URL decoded when extracted from the URL.
 *
 */
class URLDecodeAntPathMatcher extends AntPathMatcher {
  import scala.collection.JavaConversions._

  override def extractUriTemplateVariables(pattern: String, path: String): JavaMap[String, String] = {
    // Only the variable values go through Utils.decode. The variable names from the pattern are
    // kept as they are.
    super.extractUriTemplateVariables(pattern, path).mapValues(Utils.decode)
  }
}
