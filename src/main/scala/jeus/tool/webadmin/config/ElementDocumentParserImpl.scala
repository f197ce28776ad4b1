/*
 * Turns an XML Schema document into a flat map from dotted element and attribute paths to
 * documentation properties. The target schema is read from the file system or, failing that, the
 * classpath. Its include targets are loaded recursively and their children appended into one
 * merged tree, which serves every lookup of a type, group or attribute group by name. Starting
 * from the top-level elements of the target document, parseElement walks each element's named
 * type, collecting attributes, attribute groups, all/choice/sequence children, group references
 * and extension bases. Each entry holds the sections parsed from its documentation text plus
 * Default and Required values, and a per-branch set of visited types stops recursion.
 */
package jeus.tool.webadmin.config

import java.io._
import javax.xml.parsers.SAXParserFactory

import jeus.tool.webadmin.Log
import org.springframework.util.StringUtils

import scala.xml._

/**
 * A null rootName means every top-level element is parsed; otherwise only those whose name
 * attribute equals it. base is joined with each schema location by getResource.
 */
class ElementDocumentParserImpl(base: String = "/", target: String, rootName: String) extends ElementDocumentParser with Log {

  def this(base: String, target: String) = this(base, target, null)

  /**
   * Merged tree, built on first use by loading the target and inlining its includes; every type
   * lookup goes through it, so includes are read at most once per instance.
   */
  lazy private[config] val root = prepare

  /**
   * Holds only the target document, without includes; roots are taken from here, so elements
   * declared only in included schemas never become roots.
   */
  lazy private val baseNode = load(getResource(target))
  private def prepare: Node = include(baseNode)

  private[config] def load(resource: InputStream): Node = {
    // external entities and DTDs are never resolved
    val factory = SAXParserFactory.newInstance()
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    XML.withSAXParser(factory.newSAXParser()).load(resource)
  }

  /**
   * Each include is loaded and include-expanded itself before merging, so nested includes are
   * flattened into the outer root. Includes whose resource can't be opened are skipped, and a
   * failure while loading or merging is logged and leaves the tree unchanged.
   */
  private[config] def include(root: Node): Node = {
    val includeNodes = root \\ "schema" \ "include"
    includeNodes.foldLeft(root)((node, includeNode) => {
      getResourceFromInclude(includeNode) match {
        case null => node
        case stream => try {
          merge(node, include(load(stream)))
        } catch {
          case ex: Exception =>
            debug("fail to merge", ex)
            node
        }
      }
    })
  }

  private def getResourceFromInclude(node: Node): InputStream = getResource((node \ "@schemaLocation").text)

  private def merge(r: Node, c: Node): Node = r match {
    // Appends the included document's top-level children after the current ones; the included root
    // element itself is dropped.
    case root: Elem => root.copy(child = root.child ++ c.child)
  }

  // section markers such as "[Description]:" inside schema documentation
  private val REGEXP = """\[(Description|Value Description|Defined Value|Default Value|Example|Performance Recommendation|Deprecated|Enumeration Display|Value Type Description|Label|Hidden|Dependency|Dynamic|Non-Dynamic|Basic|Advanced|ID)\]\s*:?""".r

  /**
   * Returns empty for blank text or text with no marker. Example: "[Description]: Foo\n[Default
   * Value]: 1" matches at 0 (end 14) and at 19. The first fold step has no previous name and
   * yields nothing. The second stores Description -> "Foo" from offsets 14..19, and the final call
   * stores Default_Value -> "1" up to the end. Text before the first marker is dropped.
   */
  private[config] def parseDocumentation(documentation: String): Map[String, String] = {
    if (!StringUtils.hasText(documentation)) {
      return Map.empty
    }

    val m = REGEXP findAllIn documentation
    if (m.isEmpty) {
      return Map.empty
    }

    def parseDocumentationPart(name: String, start: Int, end: Int): (String, String) = {
      // Trimmed lines are rejoined and spaces in the marker name become underscores. A marker
      // directly followed by another keeps its unconverted name with an empty value.
      if (start >= 0 && start < end) {
        try {
          val content = documentation.substring(start, end).linesIterator.map(_ trim).mkString("\n").trim
          val rName = name.replaceAll("\\s+", "_")
          rName -> content
        } catch {case ex: IOException =>
          debug("fail to parseDocumentation[" + name + "]", ex)
          null
        }
      } else if (start == end) {
        name -> ""
      } else {
        null
      }
    }

    // The state carries the previous marker's name and the offset just past it. m.end reads the
    // end of the match the fold is on now, because matchData advances the same matcher.
    val (name, start, result) = m.matchData.foldLeft[(String, Int, Map[String, String])](null, -1, Map.empty)({
      case ((name, start, result), matched) =>
        parseDocumentationPart(name, start, matched.start) match {
          case null => (matched.group(1), m.end, result)
          case value => (matched.group(1), m.end, result + value)
        }
    })

    result + parseDocumentationPart(name, start, documentation.length)
  }

  private[config] def getDocumentation(node: Node): Map[String, String] = {

    // Only the first documentation node is used.
    var documentation = queryNode(node)(_ \ "annotation" \ "documentation" toList) match {
      case null => Map.empty[String, String]
      case node => parseDocumentation(node.text)
    }

    documentation = getDefault(node) match {
      case "" => documentation
      case value => documentation + ("Default" -> value)
    }

    // Required is always added, so the returned map is never null.
    documentation + ("Required" -> isRequired(node))
  }

  private def getResource(location: String): InputStream = getResource(base, location)

  /**
   * Tries the file system path first. On any exception the same path is looked up on the
   * classpath, with a slash inserted if base lacks one: base "/conf" and "a.xsd" give
   * "/conf/a.xsd". A missing classpath resource comes back as null, which include treats as a
   * skip.
   */
  private[config] def getResource(base: String, target: String): InputStream = {
    val file = new File(base, target)
    try {
      new FileInputStream(file)
    } catch {
      case ex: Exception =>
        getClass.getResourceAsStream(base.endsWith("/") match {
          case true => base + target
          case false => base + "/" + target
        })
    }
  }

  private[config] def queryNode(node: Node)(query: Node => List[Node]): Node = {
    val list = query(node)
    list match {
      case Nil => null
      case x => x(0)
    }
  }

  /**
   * Searches only direct children of schema elements in the merged tree and compares the name
   * attribute verbatim, so a prefixed reference such as "tns:Foo" does not match "Foo".
   */
  private[config] def queryFromName(node: Node, name: String): Node = queryNode(node)(_ \\ "schema" \ "_" filter ((n) => (n \ "@name").text == name) toList)

  private[config] def queryType(root: Node, node: Node): Node = queryFromName(root, (node \ "@type").text)
  private def queryType(node: Node): Node = queryType(root, node)

  private[config] def getAttribute(node: Node, name: String): String = (node \ ("@" + name)).text

  private[config] def queryElementsFromComplexType(node: Node): List[Node] = {

    def elements: List[Node] = queryElementsInAllChoiceSequence(node)

    def groups: List[Node] = (node \\ "group").toList.foldLeft[List[Node]](Nil)((total, group) => total ::: queryElementsFromGroupRef(group))

    // For an extension, the base type's elements come before the extension's own ones, and bases
    // are followed recursively.
    def extensions: List[Node] = (node \ "complexContent" \ "extension").toList.foldLeft[List[Node]](Nil)((total, extension) =>  {
      val baseName = getAttribute(extension, "base")
      val extenedNode = queryFromName(root, baseName)
      total ::: queryElementsFromComplexType(extenedNode) ::: queryElementsInAllChoiceSequence(extension)
    })

    // The pieces above are defs, so none of them is evaluated before this null check.
    node match {
      case null => return Nil
      case _ =>
    }

    elements ::: groups ::: extensions
  }

  private def queryElementsFromGroupRef(group: Node): List[Node] = {
    val ref = getAttribute(group, "ref")
    val groupType = queryFromName(root, ref)
    queryElementsFromComplexType(groupType)
  }

  private def queryElementsInAllChoiceSequence(node: Node): List[Node] = {
    node match {
      case null => Nil
      case node =>
        // The descendant search collects elements at any depth under each compositor, including
        // those nested in inner sequences or choices.
        val all = (node \ "all" \\ "element").toList
        val choice = (node \ "choice" \\ "element").toList
        val sequence = (node \ "sequence" \\ "element").toList

        all ::: choice ::: sequence
    }
  }

  private[config] def parseAttribute(prefix: String, node: Node): Map[String, Map[String, String]] = {
    node match {
      case null => Map.empty[String, Map[String, String]]
      case _ =>
        // Attributes are found at any depth in the node, and each key is the parent's path plus
        // the attribute name.
        val attributes = (node \\ "attribute").toList
        attributes.foldLeft(Map.empty[String, Map[String, String]])((total, attribute) => {
          getDocumentation(attribute) match {
            case null => total
            case documentation =>
              val name = getName(prefix, attribute)
              total + (name -> documentation)
          }
        }) ++ parseAttributeGroup(prefix, node)
    }
  }

  private def parseAttributeGroup(prefix: String, node: Node): Map[String, Map[String, String]] = {
    // Only direct attributeGroup children are resolved, by their ref in the merged tree; each
    // group is parsed recursively under the same prefix.
    val attributeGroupRefs = (node \ "attributeGroup").toList
    attributeGroupRefs.foldLeft(Map.empty[String, Map[String, String]])((attribute, attributeGroupRef) => {
      val ref = getAttribute(attributeGroupRef, "ref")
      val attributeGroup = queryFromName(root, ref)
      attribute ++ parseAttribute(prefix, attributeGroup)
    })
  }

  private[config] def parseElement(prefix: String, node: Node, visitedNodes: Set[Node]): Map[String, Map[String, String]] = {

    val name = getName(prefix, node)
    val element = Map[String, Map[String, String]](name -> getDocumentation(node))

    val cType = queryType(node)
    // A type already on the current path adds only the element's own entry, which stops recursion
    // for self-referencing types. The set grows per branch, so the same type under sibling
    // elements is still expanded.
    if (visitedNodes.contains(cType)) {
      return element
    }

    element ++ parseComplexType(name, cType, visitedNodes + (cType))
  }

  private def getName(prefix: String, node: Node): String = {
    val name = getAttribute(node, "name")
    // A root element keeps its bare name; nested ones are chained, for example "a.b.c".
    if (prefix == "")
      convertName(name)
    else
      prefix + "." + convertName(name)
  }

  /**
   * Identity hook applied to every path segment; a subclass can override it to rename segments.
   */
  def convertName(name: String): String = name

  private def parseComplexType(name: String, complexType: Node, visitedNodes: Set[Node]): Map[String, Map[String, String]] = {

    val attributes = parseAttribute(name, complexType)
    val children = queryElementsFromComplexType(complexType)

    children.foldLeft(attributes)((total, child) => total ++ parseElement(name, child, visitedNodes))
  }

  def parseElement(): Map[String, Map[String, String]] = {

    val elements =
      if (rootName == null) {
        baseNode \\ "schema" \ "element"
      } else {
        (baseNode \\ "schema" \ "element")
          .filter((node) => (node \ "@name").text == rootName)
      }

    // Later roots overwrite earlier entries with the same key.
    elements.foldLeft(Map.empty[String, Map[String, String]])((result, element) => result ++ parseElement("", element, Set.empty))
  }

  /**
   * An empty result is reported as null rather than as an empty map.
   */
  override def parse(): Map[String, Map[String, String]] =
    parseElement() match {
      case map if map.isEmpty => null
      case map => map
    }

  private def getDefault(node: Node): String = (node \ "@default").text

  private def isRequired(node: Node): String = {
    if (node.label == "attribute") {
      return "false"
    }

    // Elements are required unless minOccurs is exactly "0"; a missing minOccurs counts as
    // required, matching the XML Schema default of 1. Attributes return "false" earlier.
    if ((node \ "@minOccurs").text == "0") {
      "false"
    } else {
      "true"
    }
  }
}
