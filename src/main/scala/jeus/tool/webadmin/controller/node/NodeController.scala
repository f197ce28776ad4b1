/*
 * Serves the /nodes pages of the web admin tool, turning each request into a console command
 * (show-node, add-java-node, add-ssh-node, modify-node or remove-node) run through
 * BaseController's doAction. Each handler passes doAction an anonymous CommandActionHandler that
 * supplies the view name, the command to run, and what to render on success or error. Submitted
 * forms bind to a NodeType that NodeTypeValidator checks. toPropertiesFromNode flattens that
 * NodeType into command options, and getNode rebuilds a NodeType from the first table of show-node
 * output. Successful writes redirect to /nodes with a flash message, and failed create or modify
 * requests show the node form again with the user's input.
 */
package jeus.tool.webadmin.controller.node

import java.util.Properties

import scala.collection.JavaConversions.propertiesAsScalaMap
import scala.collection.immutable.Map

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid
import jeus.tool.webadmin.validator.node.NodeTypeValidator
import jeus.xml.binding.jeusDD.JavaType
import jeus.xml.binding.jeusDD.NodeType
import jeus.xml.binding.jeusDD.SshType
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.console.model.Result
import jeus.tool.console.model.TabularData

@Controller
@RequestMapping(Array("/nodes"))
class NodeController extends BaseController {

    @InitBinder(Array("model"))
    def initBinder(binder : WebDataBinder) {
        binder.setValidator(new NodeTypeValidator())
    }

    @RequestMapping(value = Array("/{nodeName}"), method = Array(RequestMethod.GET))
    def list(@PathVariable("nodeName") nodeName : String, model : Model) : String = {
        addHistory("history.nodes.node");
        doAction(new CommandActionHandler {
            def navigation : String = "layout:node/node"

            def command : Result = doCommand("show-node " + nodeName)

            override def success(message : String, data : List[TabularData]) : String = {
                addInfo(message)
                // Only the first table of the show-node output is read; calling data(0) on an
                // empty list throws.
                val (node, mappedServers) = getNode(data(0))
                model.addAttribute("model", node)
                model.addAttribute("mappedServers", mappedServers)
                "layout:node/node"
            }
        })
    }

    /**
     * Handles GET /nodes?create by showing an empty NodeType form, with the createMode flag
     * telling the view the node is new.
     */
    @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
    def create(model : Model, attributes : RedirectAttributes) : String = {
        model.addAttribute("model", new NodeType())
        model.addAttribute("createMode", true)
        "layout:node/node"
    }

    @RequestMapping(value = Array("/{nodeName}"), method = Array(RequestMethod.POST))
    def modify(@Valid @ModelAttribute("model") node : NodeType, result : BindingResult, model : Model, attributes : RedirectAttributes) : String = {
        doAction(result, new CommandActionHandler {
            def navigation : String = "layout:node/node"

            def command : Result = {
                val (nType, properties) = toPropertiesFromNode(node)
                // One modify-node command serves both node kinds, so the kind goes along as an
                // extra "type" option; for example, an SSH node sends its dir, privatekey, user,
                // port and host options plus type=ssh.
                doCommand("modify-node " + node.getName, properties + ("type" -> nType))
            }

            override def success(message : String, data : List[TabularData]) : String = {
                addInfo(message, attributes)
                "redirect:/nodes"
            }

            override def error = {
                model.addAttribute("model", node)
                navigation
            }
        })
    }

    @RequestMapping(method = Array(RequestMethod.PUT))
    def create(@Valid @ModelAttribute("model") node : NodeType, result : BindingResult, model : Model, attributes : RedirectAttributes) : String = {
        doAction(result, new CommandActionHandler {
            def navigation : String = "layout:node/node"

            // toPropertiesFromNode only ever returns the tags "java" and "ssh", so these two cases
            // cover every result.
            def command : Result = toPropertiesFromNode(node) match {
                case ("java", properties) => doCommand("add-java-node " + node.getName, properties)
                case ("ssh", properties) => doCommand("add-ssh-node " + node.getName, properties)
            }

            override def success(message : String, data : List[TabularData]) : String = {
                addInfo(message, attributes)
                "redirect:/nodes"
            }

            // Puts the submitted node and createMode back into the model so the form shows again
            // in create mode with the user's values.
            override def error = {
                model.addAttribute("model", node)
                model.addAttribute("createMode", true)
                navigation
            }
        })
    }

    // Stores a value as its string form, skipping null values
    private implicit def propertiesToRichProperties(properties : Properties) = new {

        // Turns the value into a string by concatenation, so an Integer port of 9736 is stored as
        // "9736" and a Boolean true as "true"; null values leave the key out entirely.
        def add(key : String, value : Any) {
            if (value != null) properties.put(key, value + "")
        }
    }

    private def toPropertiesFromNode(node : NodeType) : (String, Map[String, String]) = {
        // Through the JavaConversions import, Properties is viewed as a Scala map, and toMap
        // copies it into the immutable Map[String, String] that the method returns.
        val properties = new Properties
        properties.add("host", node.getHost)
        // A node with no SSH settings is treated as a Java node, and its options are read from the
        // Java settings.
        if (node.getSsh == null) {
            val javaType = node.getJava
            properties.add("port", javaType.getPort)
            properties.add("ssl", javaType.getUseSsl)
            properties.add("truststore", javaType.getTruststorePath)
            properties.add("truststorepassword", javaType.getTruststorePassword)
            ("java", properties.toMap)
        } else {
            val ssh = node.getSsh
            properties.add("dir", ssh.getInstallDir)
            properties.add("privatekey", ssh.getPrivateKeyFile)
            properties.add("user", ssh.getUser)
            properties.add("port", ssh.getPort)
            ("ssh", properties.toMap)
        }
    }

    @RequestMapping(value = Array("/{nodeName}"), method = Array(RequestMethod.DELETE))
    def delete(@PathVariable("nodeName") nodeName : String, attributes : RedirectAttributes) : String = {
        doAction(new CommandActionHandler() {
            def navigation : String = "layout:node/node"

            def command : Result = doCommand("remove-node " + nodeName)

            override def success(message : String, data : List[TabularData]) = {
                addInfo(message, attributes)
                "redirect:/nodes"
            }
        })
    }

    /**
     * Returns the rebuilt node together with the raw MappedServers cell string, without parsing
     * it.
     */
    private def getNode(data : TabularData) : (NodeType, String) = {
        val node = new NodeType()
        node.setName(getRow(data, "NodeName"))
        node.setHost(getRow(data, "Host"))

        // Any NodeType value other than "JAVA" is read as an SSH node.
        if (getRow(data, "NodeType") == "JAVA") {
            val javaType = new JavaType()
            // A missing or empty Port becomes null instead of reaching toInt; "9736" becomes 9736,
            // and text that is not a number throws NumberFormatException.
            javaType.setPort(getRow(data, "Port") match {
                                    case null | "" => null
                                    case ds => ds.toInt
                                })
            // toBoolean accepts only "true" or "false", ignoring case; any other text throws.
            javaType.setUseSsl(getRow(data, "UseSSL").toBoolean)
            javaType.setTruststorePath(getRow(data, "Truststore Path"))
            javaType.setTruststorePassword(getRow(data, "Truststore Password"))
            node.setJava(javaType)
        } else {
            val ssh = new SshType()
            ssh.setInstallDir(getRow(data, "InstallDir"))
            ssh.setUser(getRow(data, "SSHUser"))
            ssh.setPort(getRow(data, "Port") match {
                            case null | "" => null
                            case ds => ds.toInt
                        })
            ssh.setPrivateKeyFile(getRow(data, "SSHPrivateKey"))
            node.setSsh(ssh)
        }
        (node, getRow(data, "MappedServers"))
    }

    /**
     * Looks up the row keyed by the field label and takes its cell under key "1". A missing row or
     * cell gives null; otherwise the cell is returned in string form.
     */
    private def getRow(data : TabularData, key : String) : String = data.getRow(key) match {
        case null => null
        case m => m.get("1") match {
            case null => null
            case d => d + ""
        }
    }
}
