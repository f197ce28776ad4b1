/*
 * Serves help pages under /help. It maps a requested help key to a page under
 * online_help/<language>/ and supplies the help menus to every view. The manual home directory
 * from Environment holds mapping.xml, which translates keys to page paths, plus one subdirectory
 * per language. A locale whose language has no directory falls back to "default". Menus are built
 * by HelpService once per language and then cached.
 */
package jeus.tool.webadmin.controller

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

import jeus.tool.webadmin.Environment
import jeus.tool.webadmin.help.HelpService
import jeus.tool.webadmin.help.Menu

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.bind.annotation.RequestParam

@Controller
@RequestMapping(Array("/help"))
class HelpController extends BaseController {
	import scala.collection.JavaConversions._
	import scala.collection.mutable

	/**
	 * Cache of menu lists keyed by resolved language, kept for the controller's lifetime.
	 */
	private val CACHE_MENU: mutable.Map[String, List[Menu]] = new ConcurrentHashMap[String, List[Menu]]();

	@Autowired
	private var environment: Environment = _

	/**
	 * Loaded once on first use. Any failure, such as a missing mapping.xml, is logged at debug
	 * level and yields empty properties, so every key then maps to itself.
	 */
	private lazy val mapping: Properties = {
		var is: FileInputStream = null

		try {
			val file = new File(basedir, "mapping.xml")
			is = new FileInputStream(file)
			val props = new Properties()
			props.loadFromXML(is)
			props
		} catch {
			case e: Throwable =>
				debug("fail to read mapping.", e)
				new Properties()
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch {
					case e: IOException =>
				}
			}
		}
	}

	private lazy val basedir: File = environment.manualHome

	@RequestMapping(method = Array(RequestMethod.GET))
	def help(model: Model, locale: Locale, @RequestParam(value = "helpUrl", required = false) helpUrl: String): String = {
		model.addAttribute("helpUrl", getHelpUrl(locale, helpUrl))
		"help/main"
	}

	/**
	 * With a locale of ko and an existing ko directory, a key maps to online_help/ko/ plus its
	 * mapped page. A blank key or a blank mapped value returns help/main.
	 */
	private def getHelpUrl(locale: Locale, helpUrl: String): String = {
		if (StringUtils.hasText(helpUrl)) {
			val language = getLanguage(locale)
			val url = getHelpUrl(helpUrl)
			if (StringUtils.hasText(url)) {
				"online_help/" + language + "/" + url
			} else {
				"help/main"
			}
		} else {
			"help/main"
		}
	}

	private def getHelpUrl(helpUrl: String): String = mapping.getProperty(helpUrl, helpUrl)

	@RequestMapping(value = Array("/main"), method = Array(RequestMethod.GET))
	def `main`(model: Model): String = {
		"help/main_content"
	}

	@ModelAttribute(value = "helpMenus")
	def getMenus(locale: Locale): List[Menu] = {
		val language = getLanguage(locale)
		CACHE_MENU.getOrElseUpdate(language, (new HelpService(basedir, language)).getMenus)
	}

	private def getLanguage(locale: Locale): String = {
		val language = locale.getLanguage()
		if (new File(basedir, language).exists()) {
			language
		} else {
			debug(s"Can not find the $language from $basedir.")
			"default"
		}
	}
}
