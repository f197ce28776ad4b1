package jeus.tool.webadmin.validator.support

import java.net.{InetAddress, UnknownHostException}

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

trait CheckAddress {
  this: FieldSupport =>

  /**
   * IP address 형식을 검사한다.
   *
   * @param   fieldName
   *              필드이름
   * @param   errors
   *              에러 객체
   * @param   ip
   *              IP Address 문자열
   */
  def checkIPAddress(fieldName: String, errors: Errors, ip: String): Unit = {
    if (StringUtils.hasText(ip)) {
      try {
        // A literal address is only parsed, but a host name is looked up, so a name that cannot be
        // resolved is rejected as well.
        InetAddress.getByName(ip)
      } catch {
        case e: UnknownHostException => errors.rejectValue(getFieldName(fieldName), "field.ipaddress")
      }
    }
  }

  /**
   * port가 유호한 포트인지 검사한다.
   *
   * @param    fieldName
   *               필드이름
   * @param    errors
   *               에러 객체
   * @param    port
   *               포트 값
   */
  def checkPort(fieldName: String, errors: Errors, port: Integer): Unit = {
    if (port != null) {
      // Both bounds are inclusive: 0 and 65535 pass, -1 and 65536 are rejected. A null port is not
      // checked.
      if (0 > port.intValue || port.intValue > 65535) {
        errors.rejectValue(getFieldName(fieldName), "field.port")
      }
    }
  }
}
