/*
 * Matches a session-stored flash map to the current request by target path, if one is set, and by
 * target parameters, URL-decoding each stored value as UTF-8 before looking it up among the
 * request's values.
 */
package jeus.tool.webadmin.support

import javax.servlet.http.HttpServletRequest
import org.springframework.web.servlet.FlashMap
import org.springframework.web.servlet.support.SessionFlashMapManager
import jeus.tool.webadmin.Log
import java.net.URLDecoder
import scala.collection.JavaConversions._

/**
 * FlashMapManager that stores FlashMap instances in the HTTP session.
 *
 * <p>Overrides method isFlashMapForRequest to compare URL-decoded target request parameters.
 */
class URLDecodeSessionFlashMapManager extends SessionFlashMapManager with Log {

  override def isFlashMapForRequest(flashMap: FlashMap, request: HttpServletRequest) :Boolean = {
      if (flashMap.getTargetRequestPath != null) {
        val requestUri = getUrlPathHelper.getOriginatingRequestUri(request)
        // A trailing slash is tolerated: target "/app/list" matches both "/app/list" and
        // "/app/list/".
        if (!requestUri.equals(flashMap.getTargetRequestPath) && !requestUri.equals(flashMap.getTargetRequestPath + "/")) {
          return false
        }
      }
      // True only when no stored value is missing from the request; a map with no target
      // parameters matches on path alone.
      !mapAsScalaMap(flashMap.getTargetRequestParams).exists {
        case (name, params) =>
          params.exists { value =>
            val v = try {
              URLDecoder.decode(value, "UTF-8")
            } catch {
              // An undecodable value is compared exactly as stored.
              case e:Throwable =>
                debug("fail to decode.", e)
                value
            }
            // the decoded value must be among the request's parameter values
            !containsElement(request.getParameterValues(name), v)
          }
      }
    }

  /**
   * A name absent from the request yields a null array, which counts as not found and rejects the
   * map.
   */
  private def containsElement(array : Array[String], value : String) : Boolean = (array == null) match {
    case true => false
    case _ => array.contains(value)
  }
}
