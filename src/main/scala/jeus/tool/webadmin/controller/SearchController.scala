package jeus.tool.webadmin.controller

import java.util.concurrent.ConcurrentHashMap
import javax.servlet.http.{Cookie, HttpServletRequest, HttpServletResponse}

import jeus.tool.webadmin._
import jeus.tool.webadmin.config.ConfigurationManager
import org.apache.http.client.config.RequestConfig
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.utils.URIBuilder
import org.apache.http.impl.client.{BasicCookieStore, HttpClientBuilder}
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager
import org.apache.http.impl.cookie.BasicClientCookie
import org.apache.http.util.EntityUtils
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.{RequestMethod, RequestMapping, RequestParam}

import scala.collection.JavaConversions._

object SearchController {
  private val base = classOf[SearchController].getName
  val Searching = base + ".Searching"
}

@Controller
@RequestMapping(value = Array("/search"))
class SearchController extends BaseController {
  @Autowired private var current: Current = _
  @Autowired private var settings: Settings = _
  @Autowired private var configurationManager: ConfigurationManager = _

  // map request url to load page contents. the searching of the page will begin after this page load.
  private val baseMappings = Map(
    "/sitemap" -> "" // use default
  )

  // exclude search points.
  private val excludes = List[String](
    "/nodes", "/help"
  )

  /**
   * Prefix match, so "/nodes/x" and "/helpful" are excluded too.
   */
  private def checkExclude(path: String) = excludes exists path.startsWith

  private[controller] def getClearQueryFrom(contextPath: String, query: String, from: String): (Boolean, String, String) = {
        // A leading "!!" asks for the page cache to be cleared; the marker is removed and the rest
        // trimmed before parsing.
        if (query.startsWith("!!")) {
          val (query1, from1) = getQueryAndFrom(contextPath, query.stripPrefix("!!").trim, from)
          (true, query1, from1)
        } else {
          val (query1, from1) = getQueryAndFrom(contextPath, query, from)
          (false, query1, from1)
        }
  }

  private def getQueryAndFrom(contextPath: String, query: String, from: String):(String, String) = {
    if (query.startsWith("/")) {
      getQueryAndFrom(contextPath, query)
    } else {
      (query, from)
    }
  }

  /**
   * get query and from. from can be contained in query if query starts with '/'
   * @param contextPath context path to calculate from parameter.
   * @param query query format would be like '/from regex'
   * @return tuple2 of (query, from)
   */
  private def getQueryAndFrom(contextPath: String, query: String): (String, String) = {
    // extract 'from' part
    val (from, q) = query.indexOf(" ") match {
      // The space stays at the start of q, hence the trims below. With context "/webadmin",
      // "/servers abc" gives ("abc", "/webadmin/servers"); a query without a space becomes all
      // 'from' and an empty query.
      case n if n > -1 =>
        query.splitAt(n)
      case _ => (query, "")
    }

    (q.trim, from.trim match {
      // A bare "/" yields the context path itself, so the path checked later is "" rather than
      // "/".
      case p if p == "/" => contextPath
      case other => contextPath + from.trim
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def search(@RequestParam("query") pQuery: String, @RequestParam("from") pFrom: String, model: Model, request: HttpServletRequest, response: HttpServletResponse): String = {
    val contextPath = request.getContextPath
    val (clear, query, from) = getClearQueryFrom(contextPath, Option(pQuery).getOrElse("").trim, Option(pFrom).getOrElse("").trim)

    // The error message is passed by name, so it is only built when the error handler uses it.
    def check(url: String)(success: String => String)(error: (=> String) => String): String = {
      // The same check guards every crawled url, which keeps the search inside this context.
      if (!url.startsWith(contextPath)) {
        // from exceeds context
        error{ getMessage("search.fail.overflow.scope") }
      } else {
        val path = url.drop(contextPath.size)
        // excluded search point
        if (checkExclude(path)) error{ getMessage("search.fail.exclude") } else {
          if (!StringUtils.hasText(query)) {
            error {
              getMessage("search.fail.invaild.query.empty")
            }
          } else {
            // Any Throwable from the search is reported as an invalid query together with its
            // message.
            try {
              success(path)
            } catch {
              case e: Throwable =>
                debug("fail to search.", e)
                // invalid query.
                error {
                  List(getMessage("search.fail.invaild.query", query), e.getMessage).mkString("\n")
                }
            }
          }
        }
      }
    }

    check(from) { path =>
      debug(s"start to search [$query] from [$path].")

      // "/sitemap" maps to "", so its base is the context path alone.
      val base = contextPath + baseMappings.getOrElse(path, path)

      val cm = new PoolingHttpClientConnectionManager()
      // Set max total connections to 8
      cm.setMaxTotal(8)

      // pages are loaded from the connector that received this request, not from the host named by the client.
      val localHost = request.getLocalName
      val localPort = request.getLocalPort

      // The caller's cookies are rebound to the local host with path "/" so each page load runs
      // under the caller's session.
      var cookieStore = request.getCookies.foldLeft[BasicCookieStore](new BasicCookieStore){ (cookieStore: BasicCookieStore, c: Cookie) =>
        val cookie = new BasicClientCookie(c.getName, c.getValue)
        cookie.setVersion(c.getVersion)
        cookie.setDomain(localHost)
        cookie.setPath("/")
        cookie.setComment(c.getComment)
        cookie.setSecure(c.getSecure)
        cookieStore.addCookie(cookie)

        cookieStore
      }

      // Each read from a loaded page times out after 15000 ms.
      val requestConfig = RequestConfig.custom()
          .setSocketTimeout(15000)
          .build()

      // Build the http client.
      val httpclient = HttpClientBuilder.create()
          .setConnectionManager(cm)
          .setDefaultCookieStore(cookieStore)
          .setDefaultRequestConfig(requestConfig)
          .build()

      // loads the page at the given url from this server
      def load(url: String) = {

        debug(s"load [$url].")
        val uri = new URIBuilder()
          .setScheme(request.getScheme)
          .setHost(localHost)
          .setPort(localPort)
          .setPath(url)
          .addParameter(SearchController.Searching, "true")
          .build

        val httpGet = new HttpGet(uri)

        val response = httpclient.execute(httpGet)
        val entity = response.getEntity

        entity match {
          // A response without a body gives null, just like a url the check rejects.
          case null => null
          case other => EntityUtils.toString(entity)
        }
      }

      val list = try {
        new PageSearch(base, 10, getPageCache(clear))({ url =>
          // A rejected url or a failed load returns null here instead of ending the whole search.
          check(url) { _ =>
            load (url)
          } { error =>
            null
          }
        }).search(from, query)
      } finally {
        // Runs even when the search throws, so pooled connections are always closed.
        cm.shutdown()
      }

      model.addAttribute("query", query)
      model.addAttribute("from", from)
      model.addAttribute("result", list)

      "searchResult"
    } { error =>
      model.addAttribute("query", query)
      model.addAttribute("from", from)
      model.addAttribute("error", error)
      "searchResult"
    }
  }

  /**
   * Get the page cache. If page search cache is enabled, the cache will be that of current. And that can be cleared if parameter clear is true.
   * Otherwise a new empty cache is returned.
   * @param clear true to clear the cache.
   * @return the page cache.
   */
  private def getPageCache(clear: Boolean): scala.collection.mutable.Map[String, PageEntry] = {
    settings.enablePageSearchCache match {
      case true => current.pageCache(clear)
      case _ =>  new ConcurrentHashMap[String, PageEntry]
    }
  }
}
