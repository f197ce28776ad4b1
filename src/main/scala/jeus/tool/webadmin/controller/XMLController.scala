/*
 * Spring MVC controller under /xml that exports the domain configuration as a downloadable XML
 * file and imports an uploaded one in its place. Export clears the domain root, serializes it and
 * writes it straight to the response. Import parses the upload into a DomainType, saves it, and
 * reports the outcome as flash messages before redirecting back.
 */
package jeus.tool.webadmin.controller

import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation.{RequestParam, RequestMethod, RequestMapping}
import org.springframework.beans.factory.annotation.Autowired
import javax.servlet.http._
import jeus.tool.webadmin.config.{RootType, ConfigurationManagerHelper, ConfigurationManager}
import org.springframework.util.StringUtils
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin._
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import java.text.SimpleDateFormat

@Controller
@RequestMapping(value = Array("/xml"))
class XMLController extends BaseController {

  @Autowired
  private var configurationManager: ConfigurationManager = _

  /**
   * Runs clearElement on the root and returns the same object, so it can sit inline in the
   * serialization call.
   */
  private def clear[T](root: T) = {
    ConfigurationManagerHelper.clearElement(root)
    root
  }

  private def currentDate = {
    // The pattern gives date digits, an underscore and time digits, so each export gets a
    // timestamped download name.
    val format = new SimpleDateFormat("yyyyMMdd'_'HHmmss")
    format.format(new java.util.Date)
  }

  private def fileName = "domain_" + currentDate + ".xml"

  @RequestMapping(value = Array("/domain"), method = Array(RequestMethod.GET))
  def exportDomain(request: HttpServletRequest, response: HttpServletResponse): String = {

    val domain = configurationManager.getRootType(RootType.domain)
    val xml = XMLUtils.stripToString(clear(domain), "domain")

    response.setContentType("application/xml")
    response.setHeader("Content-Disposition", "attachment; filename=" + fileName)

    val writer: java.io.PrintWriter = response.getWriter
    // The XML declaration is printed by hand, ahead of the body that stripToString produced.
    writer.println("""<?xml version="1.0" encoding="UTF-8"?>""")
    writer.println(xml)
    // The response is already written, so null is returned and no view is rendered.
    null
  }

  @RequestMapping(value = Array("/domain"), method = Array(RequestMethod.POST))
  def importDomain(@RequestParam(value = "domain", required = false) domain: MultipartFile, redirectAttributes: RedirectAttributes): String = {
    domain match {
      // Needs a non-null upload with a non-blank original filename; anything else takes the
      // noExist error branch.
      case f if f != null && StringUtils.hasText(f.getOriginalFilename) =>
        try {
          val domainType = XMLUtils.toJAXB(classOf[DomainType], f.getInputStream)
          configurationManager.save(RootType.domain, domainType)
          addInfo(getMessage("xml.import.domain.success"), redirectAttributes)
        } catch {
          // Any failure in parsing or saving is reported as two flash errors, the generic one plus
          // the exception text, and logged.
          case e: Throwable =>
            addError(getMessage("xml.import.domain.fail"), redirectAttributes)
            addError(e.getMessage, redirectAttributes)
            info("fail to import domain.", e)
        }
      case _ =>
        addError(getMessage("xml.import.domain.fail.noExist"), redirectAttributes)
    }
    // Both outcomes redirect to the previous page.
    goToPreviousPage
  }

}
