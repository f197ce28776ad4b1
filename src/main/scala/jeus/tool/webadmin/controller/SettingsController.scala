/*
 * Lets users view and edit the web admin settings and offers a list of languages. SettingsSupport
 * hands out a separate Settings object for forms, and on save it pushes merged values into the
 * injected Settings and persists them through SettingsManager. GET puts such a copy into the
 * model. POST saves only when binding and validation report no errors, then redirects. The locale
 * list is rebuilt on each request from schema subdirectories.
 */
package jeus.tool.webadmin.controller

import java.io.{File, FileFilter}
import java.util.Locale

import javax.validation.Valid

import scala.collection.mutable

import jeus.tool.webadmin.{Environment, Settings, SettingsManager}
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, RequestMapping}
import org.springframework.web.bind.annotation.RequestMethod.{GET, POST}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

trait SettingsSupport {
  @Autowired private var settings: Settings = _
  @Autowired private var settingsManager: SettingsManager = _

  /**
   * Filling a new object means form binding never writes into the injected Settings object before
   * updateSettings is called.
   */
  def newSettings: Settings = {
    val newSettings = new Settings
    newSettings.putAll(settings.getAll)
    newSettings
  }

  def updateSettings(modified: Settings, default: Map[String, String] = Map.empty) {
    // Entries of modified override default on equal keys, so defaults only fill keys the
    // submission lacks; the merged values are saved right after.
    settings.putAll(default ++ modified.getAll)
    settingsManager.save(settings)
  }
}

@Controller
@RequestMapping(Array("/settings"))
class SettingsController extends BaseController with SettingsSupport {
  
  @Autowired
  private var environment: Environment = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder) {
    // The serverGroups field is converted into a List by ListOfStringPropertyEditor, and only for
    // the "model" attribute.
    binder.registerCustomEditor(classOf[List[_]], "serverGroups", new ListOfStringPropertyEditor)
  }

  @RequestMapping(method = Array(GET))
  def read(model: Model): String = {
    model.addAttribute("model", newSettings)
    addHistory("history.settings")

    "layout:settings"
  }
  
  @RequestMapping(method = Array(POST))
  def update(@ModelAttribute("model") @Valid settings: Settings, result: BindingResult, attributes: RedirectAttributes): String = {
    if (result.hasErrors) 
      "layout:settings" 
    else {
      // The two server group keys are written as empty strings unless the submitted settings carry
      // their own values for them.
      updateSettings(settings, Map("jeus.tool.webadmin.server.groups" -> "", "jeus.tool.webadmin.server.group.type" -> ""))
      addInfo(getMessage("settings.update.success"), attributes)

      "redirect:/settings"
    }
  }

  @ModelAttribute("supportedLocales")
  def getSupportedLocales(): List[(String, Locale)] = {
    val home = new File(environment.schemaHome)

    // jeus-domain.xsd 를 가진 하위 디렉토리 이름을 지원 로케일로 사용
    val files = home.listFiles(new FileFilter {
      def accept(pathname: File): Boolean = {
        if (pathname.isDirectory) {
          val domain = new File(pathname, "jeus-domain.xsd")
          if (domain.exists()) {
            return true
          }
        }
        false
      }
    })

    // A LinkedHashSet keeps the listing order and drops duplicate locales.
    val supportedLocales = new mutable.LinkedHashSet[Locale]

    for (file <- files) {
      supportedLocales.add(new Locale(file.getName))
    }

    // Each language name is shown in its own locale; for example, a "ko" directory is listed as
    // Korean written in Korean.
    supportedLocales.toList.map { locale => (locale.getDisplayLanguage(locale), locale) }
  }

}
