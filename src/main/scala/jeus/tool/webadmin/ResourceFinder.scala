package jeus.tool.webadmin

import java.io.FileNotFoundException
import java.util.Locale

import scala.collection.mutable.ListBuffer

import org.springframework.util.Assert

object ResourceFinder {

  private val LOCALE_SEPARATOR = "_"

  /**
   * Candidates run most specific first and always end with Locale.ROOT; a null locale yields only
   * ROOT. Example: en_US_POSIX gives en_US_POSIX, en_US, en, ROOT.
   */
  private def getCandidateLocales(locale: Locale): List[Locale] = {
    if (locale == null) {
      List(Locale.ROOT)
    } else {
      // Most specific locale first, falling back to Locale.ROOT.
      val language = locale.getLanguage
      val country = locale.getCountry
      val variant = locale.getVariant

      val locales = new ListBuffer[Locale]

      if (variant.length > 0) {
        locales += locale
      }

      if (country.length > 0) {
        // The first entry added is the given locale itself, so its script and extensions survive;
        // only the later fallbacks are rebuilt.
        locales += (if (locales.isEmpty) locale else new Locale(language, country, ""))
      }

      if (language.length > 0) {
        locales += (if (locales.isEmpty) locale else new Locale(language, "", ""))
      }

      locales += Locale.ROOT

      locales.toList
    }
  }

  /**
    * Returns a tuple consisting of the name of the resource and the locale of the resource found.
    * @param base   the basename of the resource to look for.
    * @param ext    the extension of the resource to look for.
    * @param locale the Locale to use when looking for the resource.
    * @param makeFile   a single-arg function to compute the resource name for a candidate locale.
    * @param isExist    a two-arg function to return true if the first arg names an existing resource,
    *                   false otherwise. The second arg is the candidate locale of that resource.
    * @return   a tuple consisting of the name of the resource and the locale of the resource found.
    * @throws FileNotFoundException if the named resource does not exist.
    */
  def find(base: String, ext: String, locale: Locale, makeFile: Locale => String, isExist: (String, Locale) => Boolean): (String, Locale) = {
    // Both checks run before any lookup and throw IllegalArgumentException, even though a
    // caller-supplied makeFile need not use base or ext.
    Assert.hasText(base, "The base must have text; it must not be null, empty, or blank")
    Assert.hasText(ext, "The ext must have text; it must not be null, empty, or blank")

    val locales = getCandidateLocales(locale)
    // Every candidate name is built first, then isExist is tried in candidate order and the first
    // hit wins.
    locales.
    map(l => (makeFile(l), l)).
    find { case (file, l) => isExist(file, l) }.
    getOrElse(throw new FileNotFoundException(base + ext))
  }

  /**
    * Returns a tuple consisting of the name of the resource and the locale of the resource found.
    * @param base   the basename of the resource to look for.
    * @param ext    the extension of the resource to look for.
    * @param locale the Locale to use when looking for the resource.
    * @param isExist    a single-arg function to return true if the first arg names an existing resource,
    *                   where the name has the form `"$base_$locale$ext"`, or `"$base$ext"` for the root locale.
    * @return   a tuple consisting of the name of the resource and the locale of the resource found.
    * @throws FileNotFoundException if the named resource does not exist.
    */
  def find(base: String, ext: String, locale: Locale, isExist: String => Boolean): (String, Locale) = {
    // The candidate locale is dropped; isExist sees only the name.
    find(base, ext, locale, makeFileInline(base, ext) _, (file, _) => isExist(file))
  }

  /**
    * Returns a tuple consisting of the name of the resource and the locale of the resource found.
    * @param base   the basename of the resource to look for.
    * @param ext    the extension of the resource to look for.
    * @param locale the Locale to use when looking for the resource.
    * @param isExist    a two-arg function to return true if the first arg names an existing resource,
    *                   false otherwise. The name is constructed so that the locale forms a directory
    *                   component in front of the base, except for the root locale.
    * @return   a tuple whose name has the form `"$locale/$base$ext"` or `"$base$ext"`
    *           depending on the locale found.
    * @throws FileNotFoundException if the named resource does not exist.
    * */
  def find(base: String, ext: String, locale: Locale, isExist: (String, Locale) => Boolean): (String, Locale) = {
    find(base, ext, locale, makeFile(base, ext) _, isExist)
  }

  private def makeFile(base: String, ext: String)(locale: Locale): String = {
    // Locale.ROOT is matched by equality. Example: help, .html with en_US gives en_US/help.html.
    locale match {
      case Locale.ROOT  => s"$base$ext"
      case _            => s"$locale/$base$ext"
    }
  }

  private def makeFileInline(base: String, ext: String)(locale: Locale): String = {
    locale match {
      case Locale.ROOT  => base + ext
      // Example: messages, .properties with ko_KR gives messages_ko_KR.properties.
      case _            => base + LOCALE_SEPARATOR + locale + ext
    }
  }

}
