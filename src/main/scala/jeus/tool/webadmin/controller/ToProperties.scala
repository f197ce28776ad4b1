/*
 * Flattens a case class instance into a map of property names to string values. It reads the
 * instance's field accessors by reflection, converts each value with a per-field converter or a
 * default rule, drops blank results and then renames keys. pathConverter is a ready-made converter
 * that turns uploaded files into absolute paths under a base directory.
 */
package jeus.tool.webadmin.controller

import org.springframework.web.multipart.MultipartFile
import org.springframework.util.StringUtils
import java.io.File

trait ToProperties {

  def pathConverter(base: File, field: Any): String = pathConverter(base)(field)
  /**
   * Unwraps Option values by recursing, so a converter can be applied to fields handed over as
   * Some or None.
   */
  def pathConverter(base: File): Any => String = (field: Any) => {
    field match {
      case Some(f) => pathConverter(base)(f) // converters get the field as an Option
      case None => null
      case field:List[MultipartFile] =>
        // Uploads with a blank original filename are skipped; if none remain, mkString yields "",
        // which toProperties later drops.
        field.filter(f=>StringUtils.hasText(f.getOriginalFilename)).map { f =>
          // getName keeps only the last path component, so "dir/a.jar" under base /opt/lib becomes
          // /opt/lib/a.jar.
          val name = new File(f.getOriginalFilename).getName
          new File(base, name).getAbsolutePath
        }.mkString(",")
      case field:MultipartFile =>
        val fileName = field.getOriginalFilename
        if (StringUtils.hasText(fileName)) {
          new File(base, new File(fileName).getName).getAbsolutePath
        } else {
          ""
        }
      case null => null
    }
  }

  /**
   * Returns null for an empty list and for false, so those fields disappear at the hasText filter;
   * List("a","b") becomes "a,b".
   */
  private def defaultConverter(field: Any): String = field match {
    case s: List[Any] =>
      if (s.isEmpty) {
        null
      } else {
        s.mkString(",")
      }
    case s: Boolean => if (s) "true" else null
    case null => null
    case x => x.toString
  }

  def toProperties(root: Product,
                             excludes: List[String] = List(),
                             rename: Map[String, String] = Map(),
                             customize: Map[String, (Any) => String] = Map(),
                             includes: List[String] = Nil, // emitted even when false
                             keys: Map[String, String] = Map(), renames: Map[String, String] = Map(), mapping: Map[String, String] = Map(), shorts: Map[String, String] = Map(),
                             customs: Map[String, (Any) => String] = Map(), path: Map[String, (Any) => String] = Map(),
                             converters: Map[String, Option[Any] => String] = Map()): Map[String, String] = {
    val excluded = caseClassToMap(root) -- excludes
    excluded.map {
      case (name, field) =>
        // With ++ the later map wins on a shared name, so converters beats path, path beats
        // customs, and customs beats customize. Converters receive Option(f), which turns null
        // into None. Names in includes print false as "false" instead of dropping it.
        val converter = (customize ++ customs ++ path ++ converters.mapValues(c => (f: Any) => c(Option(f))))
          .getOrElse(name, if (includes contains name) ((f: Any) => if (f == false) "false" else defaultConverter(f)) else defaultConverter _)
        (name, converter(field))
    }.filter {
      case (name, value) =>
        // Drops null, empty and whitespace-only results.
        StringUtils.hasText(value)
    }.map {
      // The rename maps are merged the same way, later ones winning; names with no mapping are
      // kept as they are.
      case (name, field) => ((rename ++ keys ++ renames ++ mapping ++ shorts).getOrElse(name, name), field)
    }.toMap
  }

  // Reads the case class fields through reflection.
  private def caseClassToMap(root: Product): Map[String, _] = {
    val c = root.getClass

    val predefined = List("$tag", "productArity", "productPrefix", "hashCode", "toString", "productIterator", "productElements",
      "curried", "curry", "tupled")

    // Keeps public, non-static, no-argument methods declared on the class itself, minus Product
    // helpers, getters and copy default methods, which leaves the field accessors.
    val casemethods = c.getMethods.filter { n: java.lang.reflect.Method =>
      n.getParameterTypes.size == 0 && !java.lang.reflect.Modifier.isStatic(n.getModifiers) &&
        n.getDeclaringClass == c &&
        predefined.forall(pd => pd != n.getName) &&
        (!n.getName.startsWith("get")) &&
        (!n.getName.startsWith("copy$"))
    }

    val values = casemethods.map(m => m.invoke(root))

    // Pairs each accessor name with the value it returned.
    casemethods.map(_.getName).zip(values).foldLeft[Map[String, Any]](Map()) { case (m, t) => m + t }
  }
  
}
