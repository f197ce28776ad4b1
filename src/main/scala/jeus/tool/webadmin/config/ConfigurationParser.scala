/*
 * Parses dotted queries such as `servers.{? name == 'a' }[0].port` into token lists and walks them
 * over an object graph to read, create, update or delete the value the final token names. Either
 * query parser produces the tokens and wraps the final one in Last. ConfigurationParser then hands
 * each token in turn to an Operator and uses each result as the next context. A list met along the
 * path is fanned out, so the remaining tokens apply to every element. Property access goes through
 * SpEL with a shared cache of parsed expressions.
 */
package jeus.tool.webadmin.config

import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentHashMap
import java.util.{List => JuList}

import org.parboiled2._
import org.springframework.expression.Expression
import org.springframework.expression.spel.standard.SpelExpressionParser

import scala.annotation.tailrec
import scala.collection.JavaConversions._
import scala.collection.mutable
import scala.util.parsing.combinator.JavaTokenParsers

/**
 * Both query parsers throw this when a query does not parse, carrying the parser's error text.
 */
class ParseException(message: String) extends RuntimeException(message)
class NoSuchPropertyException(message: String, cause: Throwable) extends RuntimeException(message, cause)

/**
 * Raised when a value on the path is missing; the Null subtype marks a null property and the Empty
 * subtype marks a filter that matched nothing.
 */
class NoExistContextException(message: String) extends RuntimeException(message)
class NullContextException(message: String) extends NoExistContextException(message)
class EmptyContextException(message: String) extends NoExistContextException(message)

/**
 * ConfigurationParser throws this instead of a plain null error when the query contains a
 * conditions token; the original error is kept as the cause.
 */
class NullContextWithConditionException(message: String, cause: NullContextException) extends NullContextException(message) {
  initCause(cause)
}

/**
 * A Get names a property, Conditions filters a list property, Index picks a position, and Last
 * wraps the final token of a query.
 */
sealed trait Token
case class Get(name: String) extends Token {
  override def toString(): String = name
}
/**
 * A null value means the property must be null. Any other value is compared as text, so
 * Condition(Get("name"), "a") prints as `name == 'a'`.
 */
case class Condition(get: Get, value: String) {
  override def toString(): String = if (value == null) s"$get == null" else s"$get == '$value'"
}
case class Conditions(get: Get, conditions: Seq[Condition]) extends Token {
  override def toString(): String = get + conditions.mkString(".{? ", " && ", " }")
}
case class Index(token: Token, index: Int) extends Token {
  override def toString(): String = s"$token[$index]"
}
case class Last(token: Token) extends Token

trait ELParser {
  def getValue(context: Any, expression: String): Any
  def setValue(context: Any, expression: String, newValue: Any)
}

private class SpelParser extends ELParser {
  private val spelParser = new SpelExpressionParser
  /**
   * Parsed expressions are keyed by their source text and reused across calls, behind a concurrent
   * map viewed through JavaConversions.
   */
  private val cached: mutable.Map[String, Expression] = new ConcurrentHashMap[String, Expression]()

  def getValue(context: Any, expression: String): Any = {
    try {
      // Any failure, including a parse error, is wrapped as NoSuchPropertyException; a null result
      // is returned as is and not treated as an error.
      cached.getOrElseUpdate(expression, spelParser.parseExpression(expression)).getValue(context)
    } catch {
      case e: Throwable => throw new NoSuchPropertyException(s"There is not [$expression] from [$context].", e)
    }
  }

  def setValue(context: Any, expression: String, newValue: Any): Unit = {
    try {
      cached.getOrElseUpdate(expression, spelParser.parseExpression(expression)).setValue(context, newValue)
    } catch {
      // Write failures are wrapped as IllegalArgumentException.
      case e: Throwable => throw new IllegalArgumentException(e)
    }
  }

}

private object Operator {
  type Evaluate = (Any) => Any

  private val parser: ELParser = new SpelParser

  def getValue(context: Any, expression: String): Any = {
    // "#this" returns the context itself without calling SpEL.
    if (expression == "#this") context
    else parser.getValue(context, expression)
  }

  def setValue(context: Any, expression: String, newValue: Any): Unit = {
    parser.setValue(context, expression, newValue)
  }

}

private abstract class Operator {
  /**
   * Applies one token to a context. When the context is a list, the same token is applied to each
   * element, so Get("name") on a list of two servers yields a list of two names.
   */
  def run(context: Any, token: Token): Any = {
    // each element of a list context is evaluated with the same token
    def each: Operator.Evaluate = run(_, token)
    run(context, each) { ctx =>
      token match {
        case Get(name) => get(ctx, name)
        case Conditions(Get(name), cds) => conditions(ctx, name, cds)
        case Index(tok, idx) => index(ctx, tok, idx)
        case Last(tok) => last(ctx, tok)
      }
    }
  }

  /**
   * Java and Scala lists are mapped element-wise through `each` into a Scala List; any other value
   * goes to `eval`.
   */
  final protected def run(context: Any, each: Operator.Evaluate)(eval: Operator.Evaluate): Any = context match {
    case list: JuList[_] => list.map(each).toList
    case list: List[_] => list.map(each)
    case value => eval(value)
  }

  /**
   * A null property becomes a NullContextException, so a missing step stops the walk instead of
   * passing null on.
   */
  final protected def getInternal(context: Any, name: String): Any = {
    val value = Operator.getValue(context, name)
    if (value == null) throw new NullContextException(s"[$name] does not exist from the [$context].")
    value
  }

  /**
   * The property must hold a Java or Scala list; any other type is unmatched and throws a
   * MatchError.
   */
  private def getAsList(context: Any, name: String): List[Any] = {
    getInternal(context, name) match {
      case list: JuList[_] => list.toList
      case list: List[_] => list
    }
  }

  /**
   * Every condition must hold, and an empty Seq passes. Values are compared by toString, so a
   * property holding 8 matches the text "8", while a null property matches only a null condition
   * value.
   */
  private def checkConditions(context: Any, cds: Seq[Condition]): Boolean = {
    cds.forall {
      case Condition(Get(name), value) => Operator.getValue(context, name) match {
        case null => value == null
        case v => v.toString == value
      }
    }
  }

  protected def get(context: Any, name: String): Any = getInternal(context, name)

  /**
   * Keeps the list elements that satisfy every condition; an empty result throws
   * EmptyContextException, which Read and Create later catch.
   */
  protected def conditions(context: Any, name: String, cds: Seq[Condition]): List[Any] = {
    val values = getAsList(context, name).filter(checkConditions(_, cds))
    if (values.isEmpty) throw new EmptyContextException(s"The [${Conditions(Get(name), cds)}] of the [$context] is empty.")
    values
  }

  /**
   * The position counts within the plain list or within the filtered list. An index outside the
   * list throws IndexOutOfBoundsException from List.apply.
   */
  protected def index(context: Any, token: Token, index: Int): Any = token match {
    case Get(name) => getAsList(context, name)(index)
    case Conditions(Get(name), cds) => conditions(context, name, cds)(index)
    case _ => throw new IllegalArgumentException(s"It is a token that is not supported.")
  }

  /**
   * Each operator defines what happens at the final token; every earlier token is resolved by run.
   */
  protected def last(context: Any, token: Token): Any
}

private object Read extends Operator {
  protected def last(context: Any, token: Token): Any = {
    try run(context, token) catch {
      // Read's last step converts a null property to null and an empty filter to Nil. For Index
      // tokens the empty error propagates.
      case e: EmptyContextException if !token.isInstanceOf[Index] => Nil // Index should be EmptyContextException
      case e: NullContextException => null
    }
  }

}

/**
 * An Update with a null new value: it sets plain properties to null, clears Java lists and removes
 * indexed elements.
 */
private object Delete extends Update(null)

private class Update(newValue: Any) extends Operator {

  /**
   * Reads the current value through Read, so a missing value arrives as null or Nil instead of an
   * exception.
   */
  protected def read(context: Any, token: Token): Any = {
    Read.run(context, Last(token))
  }

  /**
   * Java lists are copied before the update because get may clear or extend that same list in
   * place. The copy is returned as the previous value.
   */
  protected def last(context: Any, token: Token): Any = {
    val oldValue = read(context, token)

    val backup = oldValue match {
      case list: JuList[_] => new java.util.ArrayList(list)
      case value => value
    }
    update(context, token, oldValue, newValue)
    backup
  }

  /**
   * Mirrors Operator.run but dispatches to the write variants, again fanning out over list
   * contexts.
   */
  private def update(context: Any, token: Token, oldValue: Any, newValue: Any): Unit = {
    def each: Operator.Evaluate = update(_, token, oldValue, newValue)
    run(context, each) { ctx =>
      token match {
        case Get(name) => get(ctx, name, oldValue, newValue)
        case Conditions(Get(name), cds) => conditions(ctx, name, cds, oldValue, newValue)
        case Index(tok, idx) => index(ctx, tok, idx, oldValue, newValue)
        case token => throw new IllegalArgumentException(s"$token is a token that is not supported.")
      }
    }
  }

  /**
   * When the old value is a Java list, a new Java list replaces the property, null clears it, and
   * any other value is appended, so old [a] with new b becomes [a, b]. Otherwise the property is
   * simply set.
   */
  private def get(context: Any, name: String, oldValue: Any, newValue: Any) {
    oldValue match {
      case oldList: JuList[_] =>
        val list = oldList.asInstanceOf[JuList[Any]]
        newValue match {
          case newList: JuList[_] => Operator.setValue(context, name, newList)
          case null => list.clear()
          case _ => list.add(newValue)
        }
      case _ => Operator.setValue(context, name, newValue)
    }
  }

  /**
   * Handles only the case where nothing matched (old value null or Nil), appending newValue to the
   * unfiltered list. Any other old value is unmatched and throws a MatchError.
   */
  private def conditions(context: Any, name: String, cds: Seq[Condition], oldValue: Any, newValue: Any): Unit = {
    val list = getAsJuList(context, name)
    oldValue match {
      case null | Nil =>
        list.add(newValue)
    }
  }

  /**
   * For a filtered list the index refers to the filtered view, so the element is found again in
   * the full list by value.
   */
  private def index(context: Any, token: Token, index: Int, oldValue: Any, newValue: Any): Unit = token match {
    case Get(name) =>
      val list = getAsJuList(context, name)
      replace(list, index, newValue)
    case Conditions(Get(name), _) =>
      val list = getAsJuList(context, name)
      replace(list, oldValue, newValue)
    case _ => throw new IllegalArgumentException(s"$token is a token that is not supported.")
  }

  /**
   * A null old value means nothing was there, so newValue is appended. Otherwise the first element
   * equal to the old value is targeted.
   */
  private def replace(list: JuList[Any], oldValue: Any, newValue: Any): Unit = oldValue match {
    case null => list.add(newValue)
    case _ => replace(list, list.indexOf(oldValue), newValue)
  }

  /**
   * A null newValue removes the element; any other value overwrites it in place.
   */
  private def replace(list: JuList[Any], index: Int, newValue: Any): Unit = newValue match {
    case null => list.remove(index)
    case _ => list.set(index, newValue)
  }

  /**
   * Writes mutate the list in place, so the property must hold a java.util.List.
   */
  protected def getAsJuList(context: Any, name: String): JuList[Any] = getInternal(context, name) match {
    case list: JuList[_] => list.asInstanceOf[JuList[Any]]
    case _ => throw new IllegalArgumentException(s"It is required the type [java.util.List].")
  }

}

private object Update {
  def apply(newValue: Any): Update = new Update(newValue)
}

private object Create {
  def apply(newValue: Any): Create = new Create(newValue)
}

private class Create(newValue: Any) extends Update(newValue) {
  /**
   * An empty filter result reads as null, which sends the conditions update down its append
   * branch.
   */
  override protected def read(context: Any, token: Token): Any = {
    try { super.read(context, token) }
    catch {
      case _: EmptyContextException => null
    }
  }

  /**
   * Builds missing steps of the path. A null property gets a fresh instance of its declared type,
   * and an empty Java list gets one new element, so later tokens have something to walk into.
   */
  override protected def get(context: Any, name: String): Any = {
    try {
      super.get(context, name) match {
        case juList: JuList[_] if juList.isEmpty =>
          val instance = newInstance(context, name)
          val list = juList.asInstanceOf[JuList[Any]]
          list.add(instance)
          list
        case other => other
      }
    } catch {
      case _: NullContextException =>
        val instance = newInstance(context, name)
        Operator.setValue(context, name, instance)
        super.get(context, name)
    }
  }

  /**
   * When no element matches, a new element that satisfies the conditions is appended. The filter
   * then runs again, so it returns that element.
   */
  override protected def conditions(context: Any, name: String, conditions: Seq[Condition]): List[Any] = {
    try {
      super.conditions(context, name, conditions)
    } catch {
      case _: EmptyContextException =>
        val instance = newInstance(context, name, conditions)
        getAsJuList(context, name).add(instance)
        super.conditions(context, name, conditions)
    }
  }

  /**
   * Each condition's value is written into the new instance through an Update on that property, so
   * `{? name == 'a' }` yields an element whose name is "a".
   */
  private def newInstance(context: Any, name: String, conditions: Seq[Condition]): Any = {
    val instance = newInstance(context, name)
    // fills the new instance with the values required by the conditions
    (instance /: conditions) { case (result, Condition(get, value)) =>
      new Update(value).run(result, Last(get))
      result
    }
  }

  /**
   * Looks up the field only among the context class's own declared fields. For List<Foo> it
   * instantiates Foo, using the raw class if the element type is itself generic. The no-argument
   * constructor is required.
   */
  private def newInstance(context: Any, name: String): Any = {
    val field = context.getClass.getDeclaredField(name)

    val fType = field.getGenericType match {
      case paramType: ParameterizedType => paramType.getActualTypeArguments.apply(0)
      case other: Any => other
    }

    val rawType = fType match {
      case paramType: ParameterizedType => paramType.getRawType.asInstanceOf[Class[_]]
      case other => other.asInstanceOf[Class[_]]
    }

    rawType.newInstance()
  }

}

class QueryParserImpl extends JavaTokenParsers with QueryParser {
  private def number: Parser[Int] = """\d+""".r ^^ { _.toInt }
  private def nullValue: Parser[String] = "null" ^^ { it => null }
  /**
   * Any run of characters without quotes, so quoted strings here support no escapes.
   */
  private def wholeWord = """[\s\S&&[^"']]+""".r
  private def string: Parser[String] = ("'" ~> wholeWord <~ "'") | ("\"" ~> wholeWord <~ "\"")
  /**
   * A value is the null literal, a quoted string or a whole number, all kept as text.
   */
  private def condition: Parser[Condition] = get ~ "==" ~ (nullValue | string | wholeNumber) ^^ { case key ~ "==" ~ value => Condition(key, value) }
  private def conditions: Parser[Conditions] = get ~ (".{?" ~> rep1sep(condition, "&&") <~ "}") ^^ { case name ~ conds => Conditions(name, conds) }
  /**
   * `token` tries index first, so `a[0]` is not consumed as the plain Get `a`.
   */
  private def index: Parser[Index] = (conditions | get) ~ ("[" ~> number <~ "]") ^^ { case token ~ idx => Index(token, idx) }
  private def get: Parser[Get] = (ident | "#this") ^^ { it => Get(it) }
  private def token: Parser[Token] = index | conditions | get
  /**
   * `a.b[1]` gives List(Get(a), Last(Index(Get(b), 1))).
   */
  private def expr: Parser[List[Token]] = rep1sep(token, ".") ^^ { case list => list.init :+ Last(list.last) }

  def parse(query: String): List[Token] = parseAll(expr, query) match {
    case Success(result, _) => result
    case failure: NoSuccess => throw new ParseException(failure.toString())
  }
}

/**
 * Creates a parser for each query because a parboiled2 parser is bound to its input; parse errors
 * are rendered with formatError.
 */
object QueryParserParboiled2Impl extends QueryParser {
  def parse(query: String): List[Token] = {
    val parser = new QueryParserParboiled2Impl(query)
    parser.expr.run() match {
      case scala.util.Success(result) => result
      case scala.util.Failure(e: ParseError) => throw new ParseException(parser.formatError(e))
      case scala.util.Failure(f) => throw new ParseException(f.getMessage)
    }
  }
}

class QueryParserParboiled2Impl(val input: ParserInput) extends Parser with CommonRules {
  /**
   * These implicits make every string or character literal in the rules also consume the
   * whitespace after it.
   */
  implicit def wspStr(s: String): Rule0 = ws(s)
  implicit def wspCh(c: Char): Rule0 = ws(c)

  def get: Rule1[Get] = rule { (Identifier | capture("#this")) ~> Get }
  def condition: Rule1[Condition] = rule { get ~ "==" ~ (Null | StringLiteral | Number) ~> Condition }
  def conds: Rule1[Seq[Condition]] = rule { oneOrMore(condition).separatedBy("&&") }
  def conditions: Rule1[Conditions] = rule { get ~ ".{?" ~ conds ~ "}" ~> Conditions }
  def index: Rule1[Index] = rule { (conditions | get) ~ "[" ~ IntLiteral ~ "]" ~> Index }
  def token: Rule1[Token] = rule { index | conditions | get }
  def tokens: Rule1[Seq[Token]] = rule { oneOrMore(token).separatedBy('.') }
  /**
   * EOI forces the whole input to match, and the final token is wrapped in Last as in the
   * combinator parser.
   */
  def expr: Rule1[List[Token]] = rule { tokens ~ EOI ~> { (ts: Seq[Token]) => (ts.init :+ Last(ts.last)).toList } }
}

/**
 * Shared lexical rules; string literal content is collected in the StringBuilding buffer `sb`,
 * which is cleared before each literal.
 */
trait CommonRules extends StringBuilding {
  self: Parser =>
  val WhiteSpaceChar = CharPredicate(" \n\r\t\f")
  val IdentifierFirstChar = CharPredicate.Alpha ++ '_'
  val IdentifierChar = IdentifierFirstChar ++ CharPredicate.Digit

  val QuoteBackslash = CharPredicate("'\"\\")
  val QuoteSlashBackSlash = QuoteBackslash ++ "/"

  def ws(char: Char): Rule0 = rule { char ~ WhiteSpace }
  def ws(s: String): Rule0 = rule { s ~ WhiteSpace }

  def Null = rule { ws("null") ~ push(null) }
  def Keyword(s: String) = rule { ignoreCase(s) ~ WhiteSpace }
  def IntLiteral = rule { capture(Digits) ~> (_.trim.toInt) }
  /**
   * Double- or single-quoted. NormalChar rejects both quote characters and the backslash, so a
   * quote of either kind inside a literal must be escaped.
   */
  def StringLiteral = rule( '"' ~ clearSB() ~ Characters ~ ws('"') ~ push(sb.toString) | "'" ~ clearSB() ~ Characters ~ ws("'") ~ push(sb.toString) )
  def Characters = rule { zeroOrMore(NormalChar | '\\' ~ EscapedChar) }
  def NormalChar = rule { !QuoteBackslash ~ ANY ~ appendSB() }
  def EscapedChar = rule (
    QuoteSlashBackSlash ~ appendSB()
    | 'b' ~ appendSB('\b')
    | 'f' ~ appendSB('\f')
    | 'n' ~ appendSB('\n')
    | 'r' ~ appendSB('\r')
    | 't' ~ appendSB('\t')
    | Unicode ~> { code => sb.append(code.asInstanceOf[Char]); () }
  )
  def Unicode = rule { 'u' ~ capture(4 times CharPredicate.HexDigit) ~> (java.lang.Integer.parseInt(_, 16)) }
  /**
   * A leading zero is allowed only for the single digit 0.
   */
  def Integer = rule { optional('-') ~ (CharPredicate.Digit19 ~ Digits | CharPredicate.Digit) }
  def Digits = rule { oneOrMore(CharPredicate.Digit) }
  def Frac = rule { "." ~ Digits }
  /**
   * The number is captured as text so that, like string values, it compares against a property's
   * toString.
   */
  def Number: Rule1[String] = rule { capture(Integer ~ optional(Frac)) ~ WhiteSpace }
  def WhiteSpace: Rule0 = rule { zeroOrMore(WhiteSpaceChar) }

  def Identifier = rule { capture(IdentifierFirstChar ~ zeroOrMore(IdentifierChar)) ~ WhiteSpace }
}

/**
 * Public entry point; the operator chosen by each method decides what happens at the last token.
 */
class ConfigurationParser(parser: QueryParser = QueryParserParboiled2Impl) {

  private def parse(context: Any, query: String, operator: Operator): Any = {
    parse(context, parser.parse(query), operator)
  }

  @tailrec
  private def parse(context: Any, tokens: List[Token], operator: Operator): Any = {
    val value = tokens match {
      case Nil => context
      case token :: rest =>
        try {
          operator.run(context, token)
        } catch {
          case nce: NullContextException =>
            tokens.find(isCondition) map { it =>
              throw new NullContextWithConditionException(s"The condition is included.", nce)
            } getOrElse {
              throw nce
            }
        }
    }
    tokens match {
      case Nil => value
      case token :: rest => parse(value, rest, operator)
    }
  }

  @tailrec
  private def isCondition(token: Token): Boolean = {
    token match {
      case Index(tok, _) => isCondition(tok)
      case Last(tok) => isCondition(tok)
      case _: Conditions => true
      case _ => false
    }
  }

  def read(context: Any, query: String): Any = parse(context, query, Read)
  /**
   * Delete, update and create return the previous value from Update.last, a copy when it is a Java
   * list.
   */
  def delete(context: Any, query: String): Any = parse(context, query, Delete)
  def update(context: Any, query: String, newValue: Any): Any = parse(context, query, Update(newValue))
  def create(context: Any, query: String, newValue: Any): Any = parse(context, query, Create(newValue))
}

trait QueryParser {
  def parse(query: String): List[Token]
}
