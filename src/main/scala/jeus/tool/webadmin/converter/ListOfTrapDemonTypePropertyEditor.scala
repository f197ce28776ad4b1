package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.TrapDemonType

// server.xml ---> oam --> trap --> trap-demon
class ListOfTrapDemonTypePropertyEditor extends ListPropertyEditor [TrapDemonType] {
  /**
   * Splits at the first ':'. Everything after it becomes the port.
   */
  private final val PATTERN = """(.+?):(.+)""".r  // property value pattern

  override def getObject(text: String): TrapDemonType = {
    text match {
      case PATTERN(ip, port) =>
        val property = new TrapDemonType
        property.setIpAddress(ip.trim())
        // The port is trimmed, so it must be digits only apart from surrounding spaces.
        // Otherwise parseInt throws NumberFormatException.
        property.setPort(Integer.parseInt(port.trim()))
        property
      case _ =>
        throw new IllegalArgumentException("invaild pattern. ex) ipaddress:port")
    }
  }

  override def getText(value: TrapDemonType): String = {
    value.getIpAddress + ":" + value.getPort
  }
}
