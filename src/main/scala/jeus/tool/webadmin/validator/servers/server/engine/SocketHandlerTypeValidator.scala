/*
 * Validates a socket handler: the shared checks from the base validator run first, then address is
 * passed to checkIPAddress and port to checkPort.
 */
package jeus.tool.webadmin.validator.servers.server.engine

import jeus.xml.binding.jeusDD.{CommonHandlerType, SocketHandlerType}
import org.springframework.validation.Errors

 class SocketHandlerTypeValidator(createMode : Boolean, candidates : List[CommonHandlerType]) extends CommonHandlerTypeValidator[SocketHandlerType](createMode, candidates) {
   override def internalValidate(target : SocketHandlerType, errors : Errors) : Unit = {
     super.internalValidate(target, errors)
     checkIPAddress("address", errors, target.getAddress)
     checkPort("port", errors, target.getPort)
   }
 }
