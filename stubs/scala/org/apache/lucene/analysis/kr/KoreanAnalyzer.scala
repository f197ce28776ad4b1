// Stands in for the third-party Korean analyzer (not served by any registry): it hands every field on to
// Lucene's CJKAnalyzer, which indexes Hangul as bigrams.
package org.apache.lucene.analysis.kr

import org.apache.lucene.analysis.{Analyzer, AnalyzerWrapper}
import org.apache.lucene.analysis.Analyzer.TokenStreamComponents
import org.apache.lucene.analysis.cjk.CJKAnalyzer
import org.apache.lucene.util.Version

class KoreanAnalyzer(version: Version) extends AnalyzerWrapper {
  private val delegate = new CJKAnalyzer(version)

  override protected def getWrappedAnalyzer(fieldName: String): Analyzer = delegate

  override protected def wrapComponents(fieldName: String, components: TokenStreamComponents): TokenStreamComponents = components

  override def close(): Unit = {
    delegate.close()
    super.close()
  }
}
