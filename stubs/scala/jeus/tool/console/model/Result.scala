// Stands in for the host server's class jeus.tool.console.model.Result: the answer of a console command.
package jeus.tool.console.model

class Result extends Serializable {
  private var message: String = _
  private var postMessage: String = _
  private var error: Boolean = false
  private val data = new java.util.ArrayList[TabularData]()

  def getMessage(): String = message

  def setMessage(message: String): Unit = this.message = message

  def getPostMessage(): String = postMessage

  def setPostMessage(postMessage: String): Unit = this.postMessage = postMessage

  def isError(): Boolean = error

  def setError(error: Boolean): Unit = this.error = error

  /** The tables of the answer; never null. */
  def getData(): java.util.List[TabularData] = data

  def addData(table: TabularData): Unit = data.add(table)
}

object Result {
  def error(message: String): Result = {
    val result = new Result
    result.setMessage(message)
    result.setError(true)
    result
  }
}
