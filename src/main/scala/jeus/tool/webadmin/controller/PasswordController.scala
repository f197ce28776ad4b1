/*
 * Encrypts a password on POST and writes the result directly as the response body, prefixed with
 * the algorithm name in braces.
 */
package jeus.tool.webadmin.controller

import jeus.security.base.EncryptionException
import jeus.security.util.EncryptionUtil
import jeus.tool.webadmin.Log
import org.springframework.stereotype.Controller
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation._

@Controller
@RequestMapping(value = Array("/password"))
class PasswordController extends BaseController with Log {

  @ResponseBody
  @RequestMapping(method = Array(RequestMethod.POST))
  def encryption(@RequestParam(value = "algorithm", required = false) algorithm: String,
                 @RequestParam(value = "password") password: String): String = {
    try {
      // Returns the password unchanged when either it or the algorithm has no text. Otherwise the
      // output is the algorithm in braces followed by the encrypted text, for example "{SHA}" then
      // the cipher text. An EncryptionException is logged at debug level and gives an empty
      // string.
      if (StringUtils.hasText(password) && StringUtils.hasText(algorithm)) {
        val encrypted = EncryptionUtil.encryptPassword(algorithm, password)
        "{" + algorithm + "}" + encrypted
      } else {
        password
      }
    } catch {
      case ex: EncryptionException => {
        debug("fail to encrypt password.", ex)
        ""
      }
    }
  }
}
