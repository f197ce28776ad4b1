/*
 * Action handler that runs a console command and turns its Result into info or error messages plus
 * a view name. The final success() runs command(), then routes to error(result) or
 * success(result), which add the result message and a line per tabular row before returning
 * goToSuccess or goToError. Messages go into RedirectAttributes only when that target starts with
 * "redirect:", otherwise null is passed. A CommandException becomes an error message on goToError;
 * every other throwable propagates.
 */
package jeus.tool.webadmin.controller

import java.io.{PrintWriter, StringWriter}

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.console.util.ConsoleUtil
import jeus.tool.webadmin._
import org.springframework.context.support.MessageSourceAccessor
import org.springframework.util.StringUtils
import org.springframework.web.servlet.mvc.support.RedirectAttributes

abstract class CommandActionHandler(redirectAttributes: RedirectAttributes = null)
    extends AbstractActionHandler
    with ExceptionHandler {

    def command(): Result

    def navigation(): String

    def goToSuccess: String = navigation

    def goToError: String = navigation

    /**
     * The target is re-evaluated on each message, so a navigation that changes between calls
     * decides per message.
     */
    override def addInfo(message: String) = {
        if (goToSuccess.startsWith("redirect:"))
            super.addInfo(message, redirectAttributes)
        else
            super.addInfo(message, null)
    }

    override def addError(message: String) = {
        if (goToError.startsWith("redirect:"))
            super.addError(message, redirectAttributes)
        else
            super.addError(message, null)
    }

    final override def success(): String = {
        val result = command()
        // A Result flagged as error takes the error path even though no exception was thrown.
        if (result.isError) error(result)
        else success(result)
    }

    override def exception(e: Throwable, messageSource: MessageSourceAccessor): String = {
        e match {
            case e: CommandException =>
                addError(e.getMessage)
                goToError
            // CommandException만 예외적으로 에러 메시지만 출력하고,
            // 나머지는 모두 이전 단계로 Exception을 발생시킨다.
            case _ => throw e
        }
    }

    def error(result: Result): String = {
        import scala.collection.JavaConversions._

        error(result.getMessage, result.getData.toList)
    }

    def success(result: Result): String = {
        import scala.collection.JavaConversions._

        success(result.getMessage, result.getData.toList)
    }

    override def error(): String = goToError

    def success(message: String, data: List[TabularData]): String = {
        addInfo(message)
        val messages = getMessages(data)
        messages.foreach(addInfo(_))
        goToSuccess
    }

    def error(message: String, data: List[TabularData]): String = {
        addError(message)
        val messages = getMessages(data)
        messages.foreach(addError(_))
        goToError
    }

    private def DefaultRowConverter = (row: List[Object]) => row.mkString(" : ")

    type RowConverter = (List[Object]) => String

    /**
     * Each TabularData contributes its header when it has text, then one line per row; header
     * "Servers" with row [a, RUNNING] gives "Servers" and "a : RUNNING". A null or empty list
     * gives no messages.
     */
    def getMessages(data: List[TabularData],
        converter: RowConverter = DefaultRowConverter): List[String] = {
        import scala.collection.JavaConversions._

        data match {
            case null | Nil => List[String]()
            case list => list.flatMap(tabular => {
                val rows: List[String] = tabular.getRows.map(row =>
                    converter(row.toList)).toList
                val header = tabular.getHeader
                if (StringUtils.hasText(header)) header :: rows
                else rows
            })
        }
    }

    /**
     * Renders the whole result in console format into a string instead of splitting it into
     * messages.
     */
    def printResult(result: Result): String = {
        val writer = new StringWriter()
        ConsoleUtil.printResult(new PrintWriter(writer), result)
        writer.toString
    }
}
