/*
 * Takes a POST to any path ending in /render and renders the requested template inside the render
 * layout. The converter turns the request body into a RenderParam through Utils. The controller
 * copies the param map into the model and returns a "layout:" view name for the template URI.
 */
package jeus.tool.webadmin.controller

import jeus.tool.webadmin._
import tags.JeusTags

import org.springframework.stereotype._
import org.springframework.web.bind.annotation._
import org.springframework.ui._

import org.springframework.http._
import org.springframework.http.converter._

case class RenderParam(templateUri: String, params: Map[String, Any])

@Controller
@RequestMapping(Array("**/render"))
class RenderController extends BaseController {

  @RequestMapping(method = Array(RequestMethod.POST))
  def render(@RequestBody param: RenderParam, model: Model) = {
    // renderable 인지 체크?
    model.addAttribute(JeusTags.INIT_ID, System.currentTimeMillis())
    model.addAttribute("layout", "/WEB-INF/scalate/layouts/render.scaml")

    // These entries are added after the defaults, so a param named "layout" replaces the render
    // layout.
    for ((key, value) <- param.params) {
      model.addAttribute(key, value)
    }

    "layout:" + param.templateUri
  }

}

class RenderParamMessageConverter(supportedMediaTypes: MediaType*) extends AbstractHttpMessageConverter[RenderParam](supportedMediaTypes:_*) {
  def this() = this(MediaType.ALL)

  /**
   * Matches only the exact RenderParam class.
   */
  def supports(clazz: Class[_]): Boolean = classOf[RenderParam] == clazz

  override def readInternal(clazz: Class[_ <: RenderParam], inputMessage: HttpInputMessage): RenderParam = {
    Utils.deserialize[RenderParam](inputMessage.getBody())
  }

  override def writeInternal(param: RenderParam, outputMessage: HttpOutputMessage): Unit = {
    val os = new java.io.OutputStreamWriter(outputMessage.getBody())
    os.write(Utils.serialize(param))
    // Closing the writer flushes the serialized text and closes the response body stream.
    os.close()
  }
}
