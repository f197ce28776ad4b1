package jeus.tool.webadmin.controller.monitoring.jms

import javax.servlet.http.HttpServletRequest
import javax.validation.Valid

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.config.ServerInfoSupport
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import jeus.tool.webadmin.converter.ListPropertyEditor
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.beans.BeanProperty
import scala.collection.JavaConversions._
import scala.xml.{Elem, Text, XML}

case class Message(
                    @BeanProperty var messageId: String,
                    @BeanProperty var destination: String,
                    @BeanProperty var deliveryMode: Int,
                    @BeanProperty var messageType: String,
                    @BeanProperty var correlationId: String,
                    @BeanProperty var createdTime: String,
                    @BeanProperty var expirationTime: String,
                    @BeanProperty var timeToLive: Long,
                    @BeanProperty var priority: Int,
                    @BeanProperty var redelivered: Boolean,
                    @BeanProperty var deliveryTime: String,
                    @BeanProperty var replyTo: String,
                    @BeanProperty var redeliveryLimit: Int,
                    @BeanProperty var messageBody: Any,
                    @BeanProperty var properties: List[(String, String, String)],
                    @BeanProperty var readOnlyBody: Boolean = false) {

    def this() = this(null, null, 0, null, null, null, null, 0, 0, false, null, null, 0, null, Nil, false)
}

private class ListOfJMSMessagePropertyEditor extends ListPropertyEditor[(String, String, String)] {
  private val types = List("string", "long", "short", "int", "float", "double", "byte", "boolean", "bytes", "char")
  private val PATTERN = """(.+?)=\[(.+?)\](.+)""".r

  override def getObject(text: String): (String, String, String) = text match {
    case PATTERN(name, pType, value) =>
      if (types.contains(pType.trim)) {
        (name.trim, pType.trim, value.trim)
      } else {
        throw new IllegalArgumentException("invaild type.")
      }
    case _ => throw new IllegalArgumentException("invaild pattern. ex) key=[data_type]value")
  }

  override def getText(value: (String, String, String)): String = {
    s"${value._1}=[${value._2}]${value._3}"
  }
}

abstract class MessageMonitoringController extends BaseController
  with ServerInfoSupport {

  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder): Unit = {
    binder.registerCustomEditor(classOf[List[(String, String, String)]], "properties", new ListOfJMSMessagePropertyEditor)
  }

  @ModelAttribute(value = "targets")
  def getTargets(@PathVariable("targetName") targetName: String, request: HttpServletRequest): List[String] = targetName match {
    case "server" => getServerInfos(request).map(_.name)
    case _ => clusterTypeDao.findAll(List()).map(_.getName)
  }

  @ModelAttribute(value = "destinations")
  def getDestinations(@PathVariable("targetName") targetName: String, @PathVariable("target") target: String): List[String] = try {
    val properties = if (target == null) Map[String, String]() else Map(targetName -> target)
    val result = doCommand("list-jms-destinations", properties)
    val datas = result.getData.toList
    datas(0).getRows.map(_.get(0).toString).toList
  } catch {
    case e: Throwable =>
      debug("fail to get destinations", e)
      Nil
  }

  private def getRow[T](data: TabularData, key: String, desiredType: Class[T] = classOf[String]): T = data.getRow(key) match {
    case null => null.asInstanceOf[T]
    case row => row.get("1").asInstanceOf[T]
  }

  private def convertMessage(data: TabularData, properties: List[(String, String, String)]): Message = Message(
    getRow(data, "message-id"),
    getRow(data, "destination"),
    getRow(data, "delivery-mode", classOf[Int]),
    getRow(data, "type"),
    getRow(data, "correlation-id"),
    getRow(data, "creation-time"),
    getRow(data, "expiration-time"),
    getRow(data, "time-to-live", classOf[Long]),
    getRow(data, "priority", classOf[Int]),
    getRow(data, "redelivered", classOf[Boolean]),
    getRow(data, "delivery-time"),
    getRow(data, "reply-to"),
    getRow(data, "redelivery-limit", classOf[Int]),
    getRow(data, "message-body", classOf[AnyRef]),
    properties,
    StringUtils.hasText(data.getFooter))

  private def convertProperties(data: TabularData) = {
    data.getRows.foldLeft(List[(String, String, String)]()) {
      case (result, entry) => result :+ (entry(0).toString, entry(1).toString, entry(2).toString)
    }
  }

  def convertMessage(data: List[TabularData]): Message = data match {
    case m :: Nil => convertMessage(m, Nil)
    case m :: p :: Nil => convertMessage(m, convertProperties(p))
    case _ => null
  }

  def addBodyAlert(model: Model, data: List[TabularData]) {
    if (data != null && data.nonEmpty) {
      val footer = data.head.getFooter

      if (StringUtils.hasText(footer)) {
        model.addAttribute("bodyAlert", footer)
      }
    }
  }
}

@Controller
@RequestMapping(value = Array("/monitoring/jms/destinations/{targetName:server|cluster}/{target}/{destinationName}/messages/{messageId}"))
class MessageForDestinationMonitoringController extends MessageMonitoringController {

  @RequestMapping(method = Array(RequestMethod.GET))
  def view(model: Model, @PathVariable("targetName") targetName: String, @PathVariable("target") target: String,
           @PathVariable("destinationName") destinationName: String, @PathVariable("messageId") messageId: String) = {
    addHistory("history.monitoring.jms.destinations.message")

    val actionHandler = new CommandActionHandler() {

      def command = doCommand("view-jms-message", Map(targetName -> target, "dest" -> destinationName, "id" -> messageId))

      override def success(message: String, data: List[TabularData]) = {
        addInfo(message)
        addBodyAlert(model, data)
        model.addAttribute("model", convertMessage(data))
        navigation
      }

      def navigation = "layout:monitoring/jms/destinations/message"
    }

    doAction(actionHandler)
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(model: Model, @PathVariable("targetName") targetName: String, @PathVariable("target") target: String,
             @PathVariable("destinationName") destinationName: String, @PathVariable("messageId") messageId: String,
             @ModelAttribute("model") @Valid message: Message, errors: BindingResult, redirectAttributes: RedirectAttributes) = {

    val actionHandler = new CommandActionHandler(redirectAttributes) {

      def command() = {
        val old = readMessage(Map(targetName -> target, "dest" -> destinationName, "id" -> messageId))
        val path = writeMessage(old, message)
        doCommand("import-jms-messages", Map(targetName -> target, "dest" -> destinationName, "path" -> path, "overwrite" -> "true"))
      }

      override def success(message: String, data: List[TabularData]) = {
        addInfo(getMessage("monitoring.jms.messages.edit.success"), redirectAttributes)
        buildUri("redirect:/monitoring/jms/destinations/{targetName}/{target}/{destinationName}/messages/{messageId}", targetName, target, destinationName, messageId)
      }

      def navigation = "layout:monitoring/jms/destinations/message"
    }

    doAction(errors, actionHandler)
  }

  private def readMessage(properties: Map[String, String]): Elem = {
    val file = tempFile("messages", ".xml")
    val result = doCommand("export-jms-messages", properties + ("path" -> file.getAbsolutePath))
    info(result.getMessage)
    XML.loadFile(file)
  }

  private def writeMessage(old: Elem, message: Message): String = {
    val file = tempFile("messages", ".xml")
    val xml = messageToXML(old, message)
    val fileName = file.getAbsolutePath

    debug(s"write message to file[$fileName]\n$xml")
    XML.save(fileName, xml, "UTF-8")

    fileName
  }

  // Only an editable text body is rebuilt; any other body is copied from the exported message.
  def messageToXML(old: Elem, message: Message): Elem = <jms-message-export xmlns="http://www.tmaxsoft.com/xml/ns/jeus">
		    <jms-message>
		        <header>
		            <jms-message-id>{message.messageId}</jms-message-id>
		            <jms-destination>{message.destination}</jms-destination>
		            <jms-delivery-mode>{message.deliveryMode}</jms-delivery-mode>
		            <jms-type>{message.messageType}</jms-type>
		            <jms-correlation-id>{message.correlationId}</jms-correlation-id>
		            <jms-timestamp>{message.createdTime}</jms-timestamp>
		            <jms-expiration>{message.expirationTime}</jms-expiration>
		            <jms-priority>{message.priority}</jms-priority>
		            <jms-redelivered>{message.redelivered}</jms-redelivered>
		            <redelivery-limit>{message.redeliveryLimit}</redelivery-limit>
		            <jms-reply-to>{message.replyTo}</jms-reply-to>
		            <jms-properties>
		                {message.properties.map {
                                                                  property => <property name={property._1}>
		            	    {new Elem(null, property._2, scala.xml.Null, scala.xml.TopScope, true, Text(property._3))}
		            	</property>}}
		            </jms-properties>
		        </header>
		        <body>
					{if (message.messageType == "Text" && !message.readOnlyBody) <text-message-body>{message.messageBody}</text-message-body>
                                                                 else if (old == null) null else old \\ "jms-message" \ "body" \ "_"}
		        </body>
		    </jms-message>
		</jms-message-export>
}

@Controller
@RequestMapping(value = Array("/monitoring/jms/durable/{targetName:server|cluster}/{target}/{durablesubscriptionName}/{clientId}/messages/{messageId}"))
class MessageForDurableSubscriptionMonitoringController extends MessageMonitoringController {

  @RequestMapping(method = Array(RequestMethod.GET))
  def view(model: Model, @PathVariable("targetName") targetName: String, @PathVariable("target") target: String,
           @PathVariable("durablesubscriptionName") durablesubscriptionName: String, @PathVariable("clientId") clientId: String,
           @PathVariable("messageId") messageId: String) = {
    addHistory("history.monitoring.jms.durablesubscriptions.message")

    val actionHandler = new CommandActionHandler() {

      def command = doCommand("view-jms-message", Map(targetName -> target,
        "id" -> messageId,
        "durable" -> (clientId + "_" + durablesubscriptionName)))

      override def success(message: String, data: List[TabularData]) = {
        addInfo(message)
        addBodyAlert(model, data)
        model.addAttribute("model", convertMessage(data))
        navigation
      }

      def navigation = "layout:monitoring/jms/durablesubscriptions/message"
    }

    doAction(actionHandler)
  }
}
