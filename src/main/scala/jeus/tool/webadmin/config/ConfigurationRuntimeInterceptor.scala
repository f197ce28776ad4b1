/*
 * Runs "serverinfo -g" at most once per request, turns each row of its tabular result into a
 * ServerInfo, and stores the list as a request attribute that ServerInfoSupport reads back for
 * status checks. A non-empty "__runtime" parameter sets a runtime layout before the handler runs.
 * After the handler, the same parameter is copied into the model of redirect views.
 */
package jeus.tool.webadmin.config

import java.util.{List => JList}
import javax.servlet.http.{HttpServletRequest, HttpServletResponse}

import scala.beans.BeanProperty
import scala.collection.JavaConversions._

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service
import org.springframework.util.StringUtils
import org.springframework.web.servlet.ModelAndView
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.CommandExecutor

case class ServerInfo(@BeanProperty name:String,
                      @BeanProperty status:String = null,
                      @BeanProperty nodeName:String = null,
                      @BeanProperty group:String = null,
                      @BeanProperty cluster:String = null,
                      @BeanProperty needToRestart:String = null,
                      @BeanProperty pid:String = null,
                      @BeanProperty adminServer:Boolean = false) {

  /**
   * True only for a non-null status that begins with the expected prefix.
   */
  def checkStatus(expected:String) : Boolean = status != null && status.startsWith(expected)
}

object ConfigurationRuntimeInterceptor {
  val INFO_SERVERS = "serverInfos"
}

trait ServerInfoSupport {
  /**
   * Returns Nil until preHandle has stored the list on this request.
   */
  def getServerInfos(request:HttpServletRequest) = request.getAttribute(ConfigurationRuntimeInterceptor.INFO_SERVERS) match { case null => Nil; case x => x.asInstanceOf[List[ServerInfo]] }
  def checkStatus(serverName:String, expected:String, request:HttpServletRequest) = getServerInfos(request).exists { info => info.name == serverName && info.checkStatus(expected) }
}

// ------------------------------------------------------
// Interceptors

@Service
class ConfigurationRuntimeInterceptor extends HandlerInterceptorAdapter{
  import ConfigurationRuntimeInterceptor._

  @Autowired private var commandExecutor:CommandExecutor = _

  override def preHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any) : Boolean = {
    val runtime = request.getParameter("__runtime")
    if (StringUtils.hasText(runtime)) {
      request.setAttribute("__runtime", request.getParameter("__runtime"))
      request.setAttribute("layout", "/WEB-INF/scalate/layouts/runtime.scaml")
    }

    // Skips the command when this request already carries the list.
    if (request.getAttribute(INFO_SERVERS) == null) {
      val result: Result = commandExecutor.doCommand("serverinfo -g", null)
      request.setAttribute(INFO_SERVERS, getServerInfos(result))
    }

    true
  }

  /**
   * Lets Object cells be used as Strings below, keeping null cells null.
   */
  private implicit def object2String(obj:Object) = if (obj == null) null else obj.toString

  private def getServerInfos(result:Result) = {
    for {
      data:TabularData <- result.getData.toList
      row:JList[Object] <- data.getRows
    } yield {
      // a trailing "(*)" on the name marks the admin server
      val (name, isAdminServer) = row.get(0) match {
        // Drops the three marker characters, so "server1(*)" yields ("server1", true).
        case x if x.endsWith("(*)") => (x.substring(0, x.length - 3), true)
        case x => (x, false)
      }

      // Columns map as 0 name, 1 status, 2 node, 3 pid, 4 cluster and 6 needToRestart, while the
      // group comes from the table title, so every row of one table shares its group.
      ServerInfo(name, row.get(1), row.get(2), data.getTitle, row.get(4), row.get(6), row.get(3), isAdminServer)
    }
  }

  override def postHandle(request : HttpServletRequest, response : HttpServletResponse, handler : Any, modelAndView : ModelAndView): Unit = {
    val runtime = request.getParameter("__runtime")
    if (StringUtils.hasText(runtime) && modelAndView != null) {
      val viewName: String = modelAndView.getViewName
      // The parameter is only carried to the redirect target; other views already render within
      // the original request.
      if (viewName != null && viewName.startsWith("redirect:")) {
        modelAndView.getModel.put("__runtime", runtime)
      }
    }
  }
}
