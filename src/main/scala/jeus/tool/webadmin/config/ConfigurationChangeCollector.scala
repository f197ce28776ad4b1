/*
 * Computes which of a set of dotted query paths point at something that differs between two
 * objects of the same class. The public collect walks both objects property by property from an
 * empty root path, and it descends only into properties that some candidate path reaches. Lists
 * under a conditional segment are matched element by element on a key field. A private marker
 * travels up the recursion to report a change below a path that no candidate names, until a
 * candidate ancestor claims it, and the top level drops any marker that is left.
 */
package jeus.tool.webadmin
package config

import java.util.{List => JList}

import org.springframework.util.StringUtils

import scala.collection.JavaConversions._

object ConfigurationChangeCollector {

  /**
   * Immutable path builder: every method returns a new Candidate, and the empty query stands for
   * the root.
   */
  case class Candidate(query: String) {

    def divide(candidates: List[String]): (List[String], List[String]) = candidates.partition(matches)

    /**
     * Prefix match only on a dot boundary, so query "a.b" claims "a.b" and "a.b.c" but not "a.bc".
     */
    private def matches(input: String): Boolean = input == this.query || input.startsWith(s"${this.query}.")

    def add(field: String): Candidate =
      if (StringUtils.hasText(field)) {
        // At the root the field becomes the whole path, so no leading dot appears; a blank field
        // leaves the path unchanged.
        if (!StringUtils.hasText(query)) Candidate(field)
        else Candidate(s"${query}.${field}")
      } else {
        this
      }

    def addCondition(key: String, value: String): Candidate =
      if (StringUtils.hasText(key)) {
        // Appends a list-element selector, e.g. query "servers" with key "name" and value "b"
        // gives "servers.{? name == 'b' }".
        Candidate(s"${query}.{? ${key} == '${value}' }")
      } else {
        this
      }

    /**
     * Fills each "%s" in turn with the next argument, left to right; quoteReplacement keeps "$" or
     * "\" in an argument literal. Extra placeholders stay in the query, and extra arguments are
     * ignored.
     */
    def format(args: String*): Candidate = Candidate(
      (query /: args) { (result, token) =>
        result.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(token))
      }
    )

    /**
     * Matches a condition segment whose value is still the literal '%s' placeholder, and captures
     * the key field name.
     */
    private val EXTRACT_KEY_PATTERN = """\{\? (.+?) == '%s' \}.*""".r

    /**
     * Uses the first candidate with a condition directly under this path; e.g. query "servers" and
     * candidate "servers.{? name == '%s' }.port" give Some("name"). A condition whose value is
     * already filled in makes this throw.
     */
    def findKey(candidates: List[String]): Option[String] =
      candidates.find(isCondition).map { queryWithCondition =>
        val condition = extractCondition(queryWithCondition)
        condition match {
          case EXTRACT_KEY_PATTERN(key) => key
          case _ => throw new IllegalArgumentException(s"fail to extract key from ${condition}")
        }
      }

    private def isCondition(input: String): Boolean = input.startsWith(s"${query}.{?")

    /**
     * Drops the query and the dot after it, leaving the segment that starts with "{?".
     */
    private def extractCondition(input: String): String = input.substring(query.length + 1)

    def isContained(candidates: List[String]): Boolean = candidates.contains(query)

  }

  /**
   * Null on either side yields no paths; otherwise both values must have exactly the same runtime
   * class.
   */
  def collect(candidates: List[String], oldValue: Any, newValue: Any): List[String] = {
    if (oldValue == null || newValue == null) return Nil

    if (oldValue.getClass != newValue.getClass) {
      throw new IllegalArgumentException("must be the same type old and new."
        + "[" + oldValue.getClass + " != " + newValue.getClass + "]")
    }

    // Starts at the empty root path; the child marker is internal and is never reported.
    val result: Set[Candidate] = collect(candidates, Candidate(""), oldValue, newValue)
    (result - ChangedChildMarker).map(candidate => candidate.query).toList
  }

  /**
   * Entry meaning that some change exists below a path that is not itself a candidate.
   */
  private val ChangedChildMarker: Candidate = Candidate("__ChangedChildMarker__")

  private def getProps(oldValue: Any, newValue: Any): List[String] =
    XMLUtils.getProps(
      if (oldValue != null) oldValue.getClass
      else newValue.getClass
    )

  /**
   * Returns changed candidates, possibly with the marker. The fold hands each candidate to the
   * first property whose path claims it and recurses only into claimed properties. Unclaimed
   * properties are kept for a direct comparison at this level.
   */
  private def collect(candidates: List[String], current: Candidate, oldValue: Any, newValue: Any): Set[Candidate] = {
    if (oldValue == null && newValue == null) {
      return Set.empty
    }

    val result: (Set[Candidate], List[String], List[String]) =
      (Tuple3(Set.empty[Candidate], List.empty[String], candidates) /: getProps(oldValue, newValue)) {
        (result, prop) => {
          val changes: Set[Candidate] = result._1
          val remainingProps: List[String] = result._2
          val remainingCandidates: List[String] = result._3

          val next = current.add(prop)
          val (newCandidates, remaining) = next.divide(remainingCandidates)

          // No candidate reaches this property, so it is compared as a whole further down.
          if (newCandidates.isEmpty) {
            (changes, prop :: remainingProps, remaining)
          } else {
            val subOldValue: Any = getValue(oldValue, prop)
            val subNewValue: Any = getValue(newValue, prop)
            val subs: Set[Candidate] = collectSub(newCandidates, next, subOldValue, subNewValue)
            (changes ++ subs, remainingProps, remaining)
          }
        }
      }

    val changes: Set[Candidate] = result._1
    val remainingProps: List[String] = result._2
    val remainingCandidates: List[String] = result._3

    // This path is itself a candidate. It is reported when a descendant that is not a candidate
    // changed, or when any unclaimed property differs.
    if (current.isContained(remainingCandidates)) {
      if (changes.contains(ChangedChildMarker)) {
        changes + current - ChangedChildMarker
      } else {
        if (equals(oldValue, newValue, remainingProps)) changes else changes + current
      }
    } else {
      // Here a difference is only signalled upward through the marker.
      if (equals(oldValue, newValue, remainingProps)) changes else changes + ChangedChildMarker
    }
  }

  private def getValue(target: Any, fieldName: String): Any =
    if (target == null) null
    else Utils.getValue(target, fieldName)

  private def collectSub(candidates: List[String], current: Candidate, oldValue: Any, newValue: Any): Set[Candidate] = {
    (oldValue, newValue) match {
      // A missing list counts as empty, so each element of the other list becomes an added or
      // removed ID.
      case (null, n: JList[_]) =>
        collectFromList(candidates, current, new java.util.ArrayList[Object](), n)
      case (o: JList[_], null) =>
        collectFromList(candidates, current, o, new java.util.ArrayList[Object]())
      case (o: JList[_], n: JList[_]) =>
        collectFromList(candidates, current, o, n)
      case (o, n) =>
        collect(candidates, current, o, n)
    }
  }

  private def collectFromList(candidates: List[String], current: Candidate, oldValues: JList[_], newValues: JList[_]): Set[Candidate] = {
    // adds the current candidate, or the child marker when it is not a candidate itself, if the condition holds
    def result(base: Set[Candidate], condition: Boolean): Set[Candidate] = {
      if (current.isContained(candidates)) {
        if (condition) base + current
        else base
      } else {
        if (condition) base + ChangedChildMarker
        else base
      }
    }

    // With a key, elements are paired by the string value of that key. IDs found in both lists
    // recurse with their placeholder filled in, and any ID in only one list marks this path as
    // changed.
    current.findKey(candidates).map(key => {
      val (modifiedIDs, addRemoveIDs) = getIDs(oldValues, newValues, key)
      val changes =
        (for (id <- modifiedIDs) yield {
          val next = current.addCondition(key, id)
          val subOldValue = find(oldValues, key, id)
          val subNewValue = find(newValues, key, id)

          collect(candidates.map(Candidate(_).format(id).query), next, subOldValue, subNewValue)
        }).flatten.toSet
      result(changes, !addRemoveIDs.isEmpty)
    }).getOrElse(result(Set.empty[Candidate], oldValues != newValues))
  }

  /**
   * Returns the first element whose key value renders as id, or null when none does.
   */
  private def find(values: JList[_], key: String, id: String): Any = {
    values.find(value => {
      val keyValue = Utils.getValue(value, key)
      id == keyValue.toString
    }).getOrElse(null)
  }

  private def getIDs(oldValues: JList[_], newValues: JList[_], key: String): (List[String], List[String]) = {
    val oldIDs = getIDs(oldValues, key)
    val newIDs = getIDs(newValues, key)

    // E.g. old IDs [a, b] and new IDs [b, c] give modified [b] and added/removed [a, c].
    val modifiedIDs = oldIDs.intersect(newIDs)
    // IDs present in only one of the two lists
    val addRemoveIDs = (oldIDs ++ newIDs).filterNot(id => modifiedIDs.contains(id))

    (modifiedIDs, addRemoveIDs)
  }

  private def getIDs(values: JList[_], key: String): List[String] =
    values.map(obj => Utils.getValue(obj, key).toString).toList

  /**
   * Both null counts as equal and exactly one null as different; otherwise only the listed
   * properties are compared, with ==.
   */
  private def equals(oldValue: Any, newValue: Any, props: List[String]): Boolean = {
    if (oldValue == null || newValue == null) oldValue == newValue
    else props.forall(prop => Utils.getValue(oldValue, prop) == Utils.getValue(newValue, prop))
  }

}
