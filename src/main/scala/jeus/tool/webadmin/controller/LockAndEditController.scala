/*
 * Handles the lock-and-edit cycle of the domain configuration through POST requests: start takes
 * the configuration lock, optionally by force; activate applies the pending edits and reports the
 * outcome for each root type; cancel discards the edits. Each handler records in the shared
 * Current object whether the user holds the lock, and each one ends by returning goToPreviousPage.
 * Activation results become info or error messages on the RedirectAttributes, so they are still
 * shown after the redirect.
 */
package jeus.tool.webadmin.controller

import jeus.server.config.ConfigurationChange
import jeus.server.config.ConfigurationChange.RESULT
import jeus.tool.webadmin.config.{ConfigurationManager, RootType, SchemaValidatorException}
import jeus.tool.webadmin.dao.DomainTypeDao
import jeus.tool.webadmin.{Current, Settings}
import jeus.tool.webadmin.Log
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.{RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/lockAndEdit")) 
class LockAndEditController extends BaseController with Log {

    @Autowired
    private var configuration: ConfigurationManager = _
    @Autowired
    private var settings: Settings = _
    @Autowired
    private var current: Current = _
    @Autowired
    private var domainTypeDao: DomainTypeDao = _

    @RequestMapping(value = Array("/start"), method = Array(RequestMethod.POST))
    def start(): String = start(false)

    /**
     * hasLock is set only after tryLock returns, so if tryLock throws, the flag keeps its earlier
     * value.
     */
    def start(force: Boolean): String = {
        configuration.tryLock(force)
        current.hasLock = true
        goToPreviousPage
    }

    @RequestMapping(value = Array("/start/force"), method = Array(RequestMethod.POST))
    def startForce(): String = start(true)

    @RequestMapping(value = Array("/activate"), method = Array(RequestMethod.POST))
    def activate(@RequestParam(value = "description", required = false) description: String,
                 attributes: RedirectAttributes): String = {
        // A null, empty or whitespace-only description leaves the stored domain description as it
        // is. Otherwise carriage returns are removed before saving, so "a\r\nb" is stored as
        // "a\nb".
        if (StringUtils.hasText(description)) {
            val domain = domainTypeDao.find()
            domain.setDescription(description.replaceAll("\r", ""))
            domainTypeDao.update(domain)
        }
        var result: Map[RootType, ConfigurationChange] = null
        // The lock flag is cleared only when activation succeeds. On a schema validation failure
        // the user still holds the lock and sees a generic error followed by the validator's own
        // message.
        try {
            result = configuration.activate()
            printResult(result, attributes)
            current.hasLock = false
        } catch {
          case e: SchemaValidatorException =>
            addError(getMessage("validate.schema.invalid"), attributes)
            addError(e.getMessage, attributes)
        }
        goToPreviousPage
    }

    /**
     * Adds one message per root type according to its result. PENDING and PARTIALLY_ACTIVATED set
     * requiredRestart, and a single restart notice is added after the loop. For example, one
     * PENDING root and two ACTIVATED roots give three result messages plus one restart notice.
     */
    private def printResult(result: Map[RootType, ConfigurationChange], redirectAttributes: RedirectAttributes) {
        var changeType: RESULT = null
        var requiredRestart: Boolean = false
        result.foreach { case (rootType, change) =>
            var noChange: Boolean = false
            changeType = change.getResult
            changeType match {
              case ConfigurationChange.RESULT.ACTIVATED =>
                addInfo(getMessage("configuration.lockAndEdit.activated", rootType), redirectAttributes)

              case ConfigurationChange.RESULT.PENDING =>
                requiredRestart = true
                addInfo(getMessage("configuration.lockAndEdit.pending", rootType), redirectAttributes)

              case ConfigurationChange.RESULT.FAILED =>
                addError(getMessage("configuration.lockAndEdit.failed", rootType), redirectAttributes)

              case ConfigurationChange.RESULT.PARTIALLY_ACTIVATED =>
                requiredRestart = true
                addInfo(getMessage("configuration.lockAndEdit.partially.activated", rootType), redirectAttributes)

              case ConfigurationChange.RESULT.EMPTY =>
                noChange = true
                addInfo(getMessage("configuration.lockAndEdit.empty", rootType), redirectAttributes)
              case _ =>
            }
            // Details are shown for every result except EMPTY, including results that fall to the
            // default case, and only when the setting enables change detail. The debug log records
            // them in every case.
            if (!noChange && settings.enableConfigurationChangeDetail) {
                addInfo(change.getDetails, redirectAttributes)
            }

            debug("Configuration Change Result ------------------------------- ")
            debug(change.getDetails)
            debug("Configuration Change Result ------------------------------- ")
        }
        if (requiredRestart) {
            addInfo(getMessage("configuration.lockAndEdit.required.restart"), redirectAttributes)
        }
    }

    @RequestMapping(value = Array("/cancel"), method = Array(RequestMethod.POST))
    def cancel(): String = {
        // The lock flag is cleared unconditionally once configuration.cancel returns.
        configuration.cancel()
        current.hasLock = false
        goToPreviousPage
    }
}
