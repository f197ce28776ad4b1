/*
 * Query is a facade over a single shared ConfigurationParser that reads, deletes, updates and
 * creates values addressed by a query string. Each public method delegates to a private helper,
 * and the parser does the actual walk. read turns a NoExistContextException into a null result and
 * logs it at trace level. readInternal turns an out-of-range index into EmptyContextException. The
 * write operations reject a blank query.
 */
package jeus.tool.webadmin.config;

import jeus.tool.webadmin.Log
import org.springframework.util.StringUtils._;

object Query extends Log {
  private val parser = new ConfigurationParser;
  
  /**
   * read the object which refered by query.
   * when a intermediate context is null, return null.
   * 
   * a.b[1].c.d => if b is null, return null.
   */
  def read(context: Any, query: String): Any = try {
    readInternal(context, query)
  } catch {
    // Only NoExistContextException becomes null, so an EmptyContextException raised by
    // readInternal still reaches the caller.
    case e : NoExistContextException =>
      trace("fail to read [" + query +"]", e);
      null; 
  }
    
  /**
   * Same lookup as read, but a missing intermediate context propagates as NoExistContextException
   * instead of returning null.
   */
  def readWithException(context: Any, query: String): Any = readInternal(context, query);
  
  
  def delete(context: Any, query: String): Any = deleteInternal(context, query);

  def update(context: Any, query: String, newValue: Any): Any = updateInternal(context, query, newValue);

  def create(context: Any, query: String, newValue: Any): Any = createInternal(context, query, newValue);
  
  private def readInternal(context: Any, query: String): Any = {
    // A null, empty or whitespace-only query addresses the context itself, so the context is
    // returned unchanged.
    if (!hasText(query)) {
      return context;
    }
    
    try {
      return parser.read(context, query);
    } catch {
      // An out-of-range index in the query is rethrown as EmptyContextException with the original
      // message.
      case e : IndexOutOfBoundsException =>
        throw new EmptyContextException(e.getMessage);
    }
  }
  
  private def deleteInternal(context: Any, query: String): Any = {
    if(hasText(query))
      parser.delete(context, query);
    else 
      throw new IllegalArgumentException("The query must not be null or empty.");
  }
  
  private def updateInternal(context: Any, query: String, newValue: Any): Any = {
    if(hasText(query))
      return parser.update(context, query, newValue);
      
    throw new IllegalArgumentException("The query must not be null or empty.");
  }
  
  private def createInternal(context: Any, query: String, newValue: Any): Any = {
    if(!hasText(query))
      throw new IllegalArgumentException("The query must not be null or empty.");
      
    return parser.create(context, query, newValue);
  }
}
