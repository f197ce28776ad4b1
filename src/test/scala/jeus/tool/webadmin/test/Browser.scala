/*
 * Drives the console over HTTP as one user's browser would. A shared cookie store carries the
 * session from sign-in to later requests, and a lax redirect strategy follows redirects after POST
 * too. get, post and postMultipart each build a request against ConsoleServer.url and hand it to
 * send. send returns a Page with the final status, the URL reached after redirects and the body
 * read as UTF-8.
 */
package jeus.tool.webadmin.test

import org.apache.http.NameValuePair
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.{CloseableHttpResponse, HttpGet, HttpPost, HttpUriRequest}
import org.apache.http.client.protocol.HttpClientContext
import org.apache.http.impl.client.{BasicCookieStore, HttpClients, LaxRedirectStrategy}
import org.apache.http.message.BasicNameValuePair
import org.apache.http.util.EntityUtils

import scala.collection.JavaConversions._

/** A page as a browser ends on it after following redirects. */
case class Page(status: Int, url: String, body: String)

/** A user's browser against the console: keeps its cookies and follows redirects, also after POST. */
class Browser {
  /**
   * Each Browser has its own store, so two instances are two separate sessions; signing in one
   * does not sign in the other.
   */
  private val cookies = new BasicCookieStore
  private val client = HttpClients.custom().setDefaultCookieStore(cookies)
    .setRedirectStrategy(new LaxRedirectStrategy).build()

  /** Signs in through the sign-in form as the sample domain's administrator. */
  def signIn(): Browser = {
    // The redirect after the form is followed, but the page it reaches is not checked, so a failed
    // sign-in only shows in later requests.
    post("/login", "username" -> "administrator", "password" -> "jeus1234")
    this
  }

  def get(path: String): Page = send(new HttpGet(ConsoleServer.url + path))

  def post(path: String, params: (String, String)*): Page = {
    val post = new HttpPost(ConsoleServer.url + path)
    // Pairs keep their order and may repeat a key, which multiple selects and Spring's field
    // markers need.
    val pairs: Seq[NameValuePair] = params.map { case (k, v) => new BasicNameValuePair(k, v) }
    post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"))
    send(post)
  }

  /** A multipart/form-data POST (a form with file inputs): files are (field, file name, content). */
  def postMultipart(path: String, fields: Seq[(String, String)], files: Seq[(String, String, Array[Byte])]): Page = {
    // The nanosecond clock gives each request a different boundary; the boundary must not occur
    // inside any field value or file content.
    val boundary = "----console-test-" + System.nanoTime
    val body = new java.io.ByteArrayOutputStream
    def text(s: String): Unit = body.write(s.getBytes("UTF-8"))
    // Each part ends with CRLF before the next boundary line; only the closing boundary carries
    // the two trailing dashes.
    for ((k, v) <- fields) text(s"""--$boundary\r\nContent-Disposition: form-data; name="$k"\r\n\r\n$v\r\n""")
    for ((k, name, content) <- files) {
      text(s"""--$boundary\r\nContent-Disposition: form-data; name="$k"; filename="$name"\r\nContent-Type: application/octet-stream\r\n\r\n""")
      body.write(content)
      text("\r\n")
    }
    text(s"--$boundary--\r\n")
    val post = new HttpPost(ConsoleServer.url + path)
    post.setEntity(new org.apache.http.entity.ByteArrayEntity(body.toByteArray,
      org.apache.http.entity.ContentType.create("multipart/form-data").withParameters(new BasicNameValuePair("boundary", boundary))))
    send(post)
  }

  /**
   * A fresh context per request keeps redirect locations from earlier requests out of this one.
   */
  private def send(request: HttpUriRequest): Page = {
    val context = HttpClientContext.create()
    val response: CloseableHttpResponse = client.execute(request, context)
    try {
      val locations = Option(context.getRedirectLocations).map(_.toList).getOrElse(Nil)
      // With no redirect the URL is the request's own; a POST to /console that answers directly
      // stays at ConsoleServer.url + /console.
      val url = locations.lastOption.map(_.toString).getOrElse(request.getURI.toString)
      // The body is read completely before finally closes the response.
      Page(response.getStatusLine.getStatusCode, url, EntityUtils.toString(response.getEntity, "UTF-8"))
    } finally response.close()
  }
}
