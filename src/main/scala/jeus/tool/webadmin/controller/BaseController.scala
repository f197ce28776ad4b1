/*
 * Base class for web admin controllers. It runs console commands through an injected executor,
 * turns string maps into Properties, resolves messages, records navigation history and wraps page
 * actions in lock and change checks. doCommand drops to a logged-out subject when console
 * permission is on and restores the code subject afterward. History entries are skipped while the
 * request carries the search attribute, and goToPreviousPage redirects to the head of that
 * history. doAction consults the shared Current state: when it reports a difference and the create
 * flag is unset, the request becomes an error; otherwise the handler's success runs and failures
 * go to the handler when it is an ExceptionHandler.
 */
package jeus.tool.webadmin.controller

import java.io.File
import java.util.Properties
import javax.servlet.ServletContext

import jeus.security.base.SecurityCommonService._
import jeus.tool.console.model.Result
import jeus.tool.webadmin._
import jeus.tool.webadmin.config.NoExistContextException
import jeus.tool.webadmin.controller.SearchController.Searching
import jeus.tool.webadmin.history.Historys
import jeus.tool.webadmin.support.CurrentPageInterceptor
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.support.MessageSourceAccessor
import org.springframework.context.{MessageSource, MessageSourceResolvable}
import org.springframework.util.StringUtils
import org.springframework.validation.Errors
import org.springframework.web.context.request.RequestContextHolder._
import org.springframework.web.servlet.HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE

abstract class BaseController extends Log
        with MessagesSupport
        with GetMessage
        with ToProperties {

    @Autowired
    private var servletContext: ServletContext = _

    /**
     * Lazy so the temp directory is read on first use after autowiring; a strict val would read
     * servletContext while it is still null during construction.
     */
    lazy val TEMPDIR = servletContext.getAttribute("javax.servlet.context.tempdir").asInstanceOf[File]

    def tempFile(prefix: String, ext: String) = File.createTempFile(prefix, ext, TEMPDIR)

    @Autowired
    private var executor: CommandExecutor = _

    @Autowired
    private var environment: Environment = _

    def doCommand(input: String, properties: Map[String, String] = null): Result = {
        val result =
            if (environment.useConsolePermission) {
                // Logs out before running the command; the finally block restores the code subject
                // even when the command throws.
                try {
                    logoutWithRuntimeException
                    executor.doCommand(input, properties)
                } finally {
                    loginCodeSubjectPreservingRealSubjectWithRuntimeException
                }
            } else executor.doCommand(input, properties)

        result
    }

    implicit def map2Properties(map: Map[String, String]): Properties = {
        // A null map yields null Properties, so doCommand's default null properties pass straight
        // through.
        if (map == null) return null

        (new Properties() /: map)((props, kv) => {
            val (k, v) = kv
            if (v == null)
                debug(s"map2Properties ignore put : $k -> $v")
            else
                props.put(k, v)
            props
        })
    }

    private var messageSource: MessageSourceAccessor = _

    @Autowired
    def setMessageSource(messageSource: MessageSource) = {
        this.messageSource = new MessageSourceAccessor(messageSource)
    }

    def getMessage(code: String, args: Object*): String =
        messageSource.getMessage(code, args.toArray)

    def getMessage(code: String, args: Array[Object]): String =
        messageSource.getMessage(code, args)

    def getMessage(resolvable: MessageSourceResolvable): String =
        messageSource.getMessage(resolvable)

    /**
     * Scope 0 is the request scope; the cast is unchecked, so a wrong T fails only where the value
     * is used.
     */
    private def getAttribute[T](name: String): T = getRequestAttributes.getAttribute(name, 0).asInstanceOf[T]

    @Autowired
    private var historys: Historys = _

    def addHistoryWithURL(url: String, code: String, args: Object*) {
        // The search flag may arrive as Boolean true or the string "true"; anything else,
        // including a missing attribute, counts as not searching.
        val searching = getAttribute[Any](Searching) match {
            case true | "true" => true
            case _ => false
        }

        if (!searching) {
            debug("A history has been added.[" + url + "][" + code + "]")
            historys.add(url, code, args: _*)
        }
    }

    def addHistory(code: String, args: Object*) {
        val url = getCurrentPath
        // Adds history only when the current-page attribute has non-blank text.
        if (StringUtils.hasText(url))
            addHistoryWithURL(url, code, args: _*)
    }

    def pathVariables: Map[String, String] = {
        import scala.collection.JavaConversions._

        getAttribute[Any](URI_TEMPLATE_VARIABLES_ATTRIBUTE) match {
            // No template variables for this request gives an empty map rather than null.
            case null => Map()
            case m: java.util.Map[String, String] =>
                mapAsScalaMap(m).toMap
        }
    }

    def getCurrentPath(): String = getAttribute(CurrentPageInterceptor.CURRENT_PAGE)

    def goToPreviousPage(): String = {
        // A null history head gives no URL; a null or blank URL falls back to redirecting to the
        // root.
        val url: String = historys.head match { case null => null; case found => found.url }
        if (StringUtils.hasText(url)) "redirect:" + url
        else "redirect:/"
    }

    @Autowired
    private var current: Current = _

    def doAction(handler: ActionHandler): String = {
        // The create flag exempts the difference check; the diff flag is cleared after reporting
        // so the next action is not rejected again.
        if (current.isDiff && !current.getIs("create")) {
            addError(messageSource.getMessage("common.config.autolock.otherUserChange"))
            current.setDiff(false)
            handler.error
        } else {
            try {
                // Both flags are reset before the handler runs, so they stay cleared even if
                // success throws.
                current.setDiff(false)
                current.setIs("create", false)
                handler.success
            } catch {
                case e: Throwable =>
                    handler match {
                        // Exception 처리를 지원하는 경우에는 처리... 아니면 throw
                        case handler: ExceptionHandler => handler.exception(e, messageSource)
                        case _ => throw e
                    }
            }
        }
    }

    def doAction(errors: Errors, handler: ActionHandler): String =
        // Validation errors short-circuit to the handler's error view without touching Current.
        if (errors != null && errors.hasErrors) handler.error
        else doAction(handler)

    def read(action: => String, error: => String): String = {
        // Marks Current as read before the action; a missing context becomes the error view
        // instead of an exception.
        current.setIs("read", true)
        try action catch {
            case e: NoExistContextException => error
        }
    }

    def delete(action: => String, error: => String): String =
        try action catch {
            case e: NoExistContextException => error
        }

    /**
     * Runs the action only while Current holds the lock, otherwise the noLock result.
     */
    def create(action: => String, noLock: => String): String = if (hasLock) action else noLock

    /**
     * DummyImplicit gives the curried forms an extra erased parameter so they do not clash with
     * the two-argument overloads.
     */
    def read(action: => String)(error: => String)(implicit curried: DummyImplicit): String = read(action, error)
    def delete(action: => String)(error: => String)(implicit curried: DummyImplicit): String = delete(action, error)
    def create(action: => String)(noLock: => String)(implicit curried: DummyImplicit): String = create(action, noLock)

    def hasLock(): Boolean = current.hasLock

    def buildUri(url: String, args: Any*): String = Utils.buildUri(url, args: _*)
}

trait GetMessage {
    def getMessage(code: String, args: Object*): String

    def getMessage(resolvable: MessageSourceResolvable): String
}
