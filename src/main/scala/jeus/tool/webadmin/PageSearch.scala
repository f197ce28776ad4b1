/*
 * Crawls pages reachable under a base path through a loader function, turns each page's XML into a
 * Lucene document, indexes them in memory and runs a weighted query over them. PageSearch.search
 * starts from one URL and grows a PageEntry frontier round by round, loading links in parallel,
 * until no link under base remains. Loaded pages live in a URL-keyed cache that later searches
 * reuse. Each page's content section goes to a parser chosen by URL pattern; every parser first
 * adds title and description through AbstractPageParser. Hits are read back from stored fields
 * into PageSearchResult values.
 */
package jeus.tool.webadmin

import java.util.concurrent.ConcurrentHashMap

import scala.xml.{ Elem, NodeSeq }

import org.apache.lucene.analysis.Analyzer
import org.apache.lucene.analysis.kr.KoreanAnalyzer
import org.apache.lucene.document.{ Document, Field, StringField, TextField }
import org.apache.lucene.index.{ DirectoryReader, IndexWriter, IndexWriterConfig }
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.store.{ Directory, RAMDirectory }
import org.apache.lucene.util.Version

trait PageSearchSupport {
  def eq(attr: String, value: String): NodeSeq => Boolean = { node => (node \ attr).text == value }
}

/**
 * docuement 를 생성하는 흐름은 동일하나, content 자체를 구성하는 방법이 다를 경우
 * [[PageParser]] 를 구현한다.
 */
trait PageParser {

  /**
   * 주어진 content ([[eXbookManager]]에서 사용하는 형태의 html 문서로 부터 content 부분만 잘려진)
   * 에서 검색 가능한 [[Document]] 를 구성한다.
   *
   * @param	content	html 에서 검색 가능한 부분
   * @return	구성된 [[Document]]
   */
  def parse(content: NodeSeq): Document
}

abstract class AbstractPageParser extends PageParser with PageSearchSupport {

  private def extractTitle(content: NodeSeq): (String, String) = {
    val title = (content \ "h1") text
    // Takes p elements of class "description" inside the div with id "description"; when either is
    // missing the description is an empty string.
    val description = ((content \ "div").filter(eq("@id", "description")) \ "p").filter(eq("@class", "description")).text

    (title trim, description trim)
  }

  /**
   * Final, so subclasses only add fields through the protected parse; title and description are
   * always added, possibly empty.
   */
  final def parse(content: NodeSeq): Document = {
    val (title, description) = extractTitle(content)
    val doc = new Document
    doc.add(new Field("title", title, TextField.TYPE_STORED))
    doc.add(new Field("description", description, TextField.TYPE_STORED))

    parse(doc, content)
  }

  protected def parse(doc: Document, content: NodeSeq): Document
}

class DefaultPageParser extends AbstractPageParser {
  private def extractSubTitles(content: NodeSeq): List[String] = {
    (content \\ "_") filter { tag =>
      List("h2", "h3", "h4").contains(tag.label)
    } map { _.text.trim } toList
  }

  /**
   * 주어진 NodeSeq 가 tab 에 포함된 ul tag 인지를 체크
   */
  private def isExclude(content: NodeSeq): Boolean = {
    content match {
      // Only a ul whose class starts with "tab" is excluded; a missing class attribute reads as ""
      // and is kept.
      case node @ Elem(_, "ul", _, _, _*) => (node \@ "class") startsWith "tab"
      case _ => false
    }
  }

  private def extractText(content: NodeSeq): String = {
    (content \ "_") filterNot isExclude text
  }

  protected def parse(doc: Document, content: NodeSeq): Document = {
    val subTitles = extractSubTitles(content)
    val text = extractText(content)

    subTitles foreach { subTitle =>
      doc.add(new Field("subTitle", subTitle, TextField.TYPE_STORED))
    }
    doc.add(new Field("contents", text, TextField.TYPE_STORED))

    doc
  }
}

class PrePageParser extends AbstractPageParser {
  /**
   * Text of all pre elements at any depth, concatenated.
   */
  private def extractPre(content: NodeSeq): String = (content \\ "pre") text

  protected def parse(doc: Document, content: NodeSeq): Document = {
    doc.add(new Field("contents", extractPre(content), TextField.TYPE_STORED))
    doc
  }
}

/**
 * urls is the frontier of links still to load; documents holds parsed pages keyed by URL.
 */
case class PageEntry(
  urls: Set[String],
  documents: Map[String, Document] = Map.empty) {
  /**
   * Combines per-URL results in the parallel reduce; on a duplicate key the right-hand document
   * wins.
   */
  private def +(that: PageEntry): PageEntry = PageEntry(this.urls ++ that.urls, this.documents ++ that.documents)
  private def merge(that: PageEntry): PageEntry = {
    // Existing documents win over new ones. Example: this = ({/a/x}, {/a}), that = ({/a, /a/x,
    // /a/y}, {/a/x}) gives newUrls {/a/y}, because /a and /a/x are already known.
    val newContents = that.documents ++ this.documents
    val newUrls = that.urls diff (newContents.keySet ++ this.urls)
    PageEntry(newUrls, newContents)
  }

  def map(
    base: String,
    func: String => PageEntry): Either[Map[String, Document], PageEntry] = {
    // Links not starting with base are never loaded; an empty filtered set ends the crawl with the
    // collected documents.
    val filtered = urls filter { _ startsWith base }
    if (filtered isEmpty) Left(documents)
    else Right(this merge (filtered.par map func reduce (_ + _)))
  }
}

object PageEntry {
  /**
   * Seed entry for a crawl: one URL, no documents.
   */
  def apply(remind: String): PageEntry = PageEntry(Set(remind))
  /**
   * Returned for a page that fails, so merging it adds nothing.
   */
  val empty = PageEntry(Set.empty[String])
}

case class PageSearchResult(url: String, title: String, description: String, tags: List[String])

/**
 * max caps the hit count; the cache is a concurrent map because collectFrom runs from a parallel
 * collection.
 */
case class PageSearch(
  base: String,
  max: Int = Int.MaxValue,
  cache: collection.mutable.Map[String, PageEntry] = collection.JavaConversions.mapAsScalaConcurrentMap(new ConcurrentHashMap[String, PageEntry]))(loader: String => String) extends PageSearchSupport with Log {

  private def load(url: String): String = loader(url)

  private[webadmin] def htmlNode(source: String): NodeSeq = {
    // external entities and DTDs are not resolved
    val factory = javax.xml.parsers.SAXParserFactory.newInstance()
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    // The source must be well-formed XML, otherwise loading throws and collectFrom catches it.
    scala.xml.XML.withSAXParser(factory.newSAXParser()).loadString(load(source))
  }

  /**
   * Follows body > div#mainLayout > div#contentArea > section; any missing step yields an empty
   * NodeSeq.
   */
  private[webadmin] def contentNode(html: NodeSeq): NodeSeq = {
    // assume that we always success.
    val body = html \\ "body"
    val main = (body \ "div").filter(eq("@id", "mainLayout"))
    val content = (main \ "div").filter(eq("@id", "contentArea"))
    content \ "section"
  }

  private[webadmin] def extractUrls(content: NodeSeq): Set[String] = {
    (content \\ "a" map { a => (a \\ "@href") text }).toSet
  }

  private[webadmin] def collect(source: String): Map[String, Document] = collect(PageEntry(source))

  @scala.annotation.tailrec
  private def collect(pageEntry: PageEntry): Map[String, Document] = {
    // Each round loads the current frontier and recurses on the merged entry until map returns
    // Left.
    pageEntry.map(base, collectFrom) match {
      case Left(documents) => documents
      case Right(pageEntry) => collect(pageEntry)
    }
  }

  private def collectFrom(source: String): PageEntry = {
    // A failed page is stored as PageEntry.empty too, so later crawls do not retry it.
    cache.getOrElseUpdate(source, {
      try {
        val html = htmlNode(source)
        val content = contentNode(html)
        val urls = extractUrls(content)
        val doc = createDocument(source, content)

        PageEntry(urls, Map(source -> doc))
      } catch {
        case e: Throwable => debug("fail to collect content from [" + source + "].", e); PageEntry.empty
      }
    })
  }

  /**
   * Example: "/x/a%20b/" splits to x and a%20b; tail drops x and the rest is decoded as a tag.
   */
  private[webadmin] def extractTags(url: String): Seq[String] = (url split "/" filter (_ != "") tail).distinct map Utils.decode

  // TODO: common utils
  private[webadmin] def isMatch(prefix: String, url: String): Boolean = ("/(.+?)" + prefix).r.findPrefixOf(url).isDefined

  private val defaultParser = new DefaultPageParser
  /**
   * isMatch anchors "/(.+?)" plus the key at the start, so "/ctx/backup/filemanager" matches
   * "/backup".
   */
  private val parsers: Map[String, PrePageParser] =
    Map("/backup" -> new PrePageParser /* include '/backup/filemanager ' */ ) // TODO: configuration

  private def createDocument(url: String, content: NodeSeq): Document = {
    // The first matching pattern wins; otherwise the default parser is used.
    val parser = (parsers find { case (pattern, _) => isMatch(pattern, url) } map { _._2 }) getOrElse (defaultParser)
    val doc = parser parse content

    // url is indexed as a single untokenized term, while tags are tokenized.
    doc add new Field("url", url, StringField.TYPE_STORED)
    extractTags(url) foreach { tag =>
      doc add new Field("tag", tag, TextField.TYPE_STORED)
    }
    doc
  }

  private val version = Version.LUCENE_42
  /**
   * Builds a fresh in-memory index on every call; closing the writer commits so the reader sees
   * the documents.
   */
  private def createDirectory(analyzer: Analyzer, from: String): Directory = {
    val directory = new RAMDirectory
    val config = new IndexWriterConfig(version, analyzer)
    val iwriter = new IndexWriter(directory, config)
    collect(from) foreach {
      case (url, doc) =>
        iwriter addDocument doc
    }
    iwriter close ()

    directory
  }

  def search(from: String, queryString: String): List[PageSearchResult] = {
    val analyzer = new KoreanAnalyzer(version)
    // The directory is passed by name and only built when the reader opens it.
    search(analyzer, queryString)(createDirectory(analyzer, from))
  }

  private def search(analyzer: Analyzer, queryString: String)(directory: => Directory): List[PageSearchResult] = {
    import scala.collection.JavaConversions._
    
    // Matches in title score 10, subTitle 7 and tag 4 times the default weight of description and
    // contents.
    val parser = new MultiFieldQueryParser(Version.LUCENE_42, Array("tag", "title", "subTitle", "description", "contents"), analyzer, Map("tag" -> (4f: java.lang.Float), "title" -> (10f: java.lang.Float), "subTitle" -> (7f: java.lang.Float)))
    val query = parser parse queryString

    val ireader = DirectoryReader open directory
    val isearcher = new IndexSearcher(ireader)
    // No filter; at most max hits, best score first.
    val topDocs = isearcher search (query, null, max)

    topDocs.scoreDocs map { hit =>
      val doc = isearcher doc hit.doc
      val url = doc getField "url" stringValue ()
      val title = doc getField "title" stringValue ()
      val description = doc getField "description" stringValue ()
      val tags = doc.getFields("tag").toList map { _ stringValue () }

      PageSearchResult(url, title, description, tags)
    } toList
  }
}
