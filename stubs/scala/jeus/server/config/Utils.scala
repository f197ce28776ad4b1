// Stands in for the host server's class jeus.server.config.Utils.
package jeus.server.config

object Utils {
  /** Splits like a StringTokenizer: empty tokens are dropped; null gives an empty array. */
  def split(text: String, delimiter: Char): Array[String] =
    if (text == null) Array() else text.split(java.util.regex.Pattern.quote(delimiter.toString)).filter(_.nonEmpty)
}
