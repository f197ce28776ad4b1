// Stand-in for the host server's binding utility: the common superclass of the generated
// configuration binding classes (package jeus.xml.binding.jeusDD).
package jeus.xml.binding.util

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, ObjectInputStream, ObjectOutputStream}
import javax.xml.bind.annotation.XmlTransient

/**
 * Gives every binding class `cloneType()`, a deep copy made by a serialization round trip (the
 * generated classes are serializable).
 */
@XmlTransient
abstract class JeusBindingBase extends Serializable {
  def cloneType(): Object = {
    val bytes = new ByteArrayOutputStream
    val out = new ObjectOutputStream(bytes)
    try out.writeObject(this) finally out.close()
    val in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray)) {
      // resolve with the loader of the binding classes, not the caller's
      override def resolveClass(desc: java.io.ObjectStreamClass): Class[_] =
        try Class.forName(desc.getName, false, JeusBindingBase.this.getClass.getClassLoader)
        catch { case _: ClassNotFoundException => super.resolveClass(desc) }
    }
    try in.readObject() finally in.close()
  }
}
