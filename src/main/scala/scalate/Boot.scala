/*
 * Memoizes CoffeeScript compilation: each distinct source string is compiled once by Scalate's
 * CoffeeScriptFilter, and later calls with the same text return the stored output from a
 * concurrent map.
 */
package scalate

import java.util.concurrent.ConcurrentHashMap

import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.filter.Filter

import org.fusesource.scalate.util.Log

import scala.collection.JavaConversions

object CachedCoffeeScriptFilter extends Filter with Log {
  private val cache: scala.collection.mutable.Map[String, String] =
    JavaConversions.mapAsScalaConcurrentMap(new ConcurrentHashMap[String, String])

  def filter(context: RenderContext, content: String): String = {
    cache.getOrElseUpdate(content, {
      debug("compile coffeescript: " + content)
      org.fusesource.scalate.filter.CoffeeScriptFilter.filter(context, content)
    })
  }
}
