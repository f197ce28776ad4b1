/*
 * Validates a JAXB object against an XSD file by marshalling it, with the schema attached, into a
 * SAX DefaultHandler that discards the output. Only schema violations reported as a
 * SAXParseException are rethrown as SchemaValidatorException. Every other failure is logged at
 * debug level and validate returns normally.
 */
package jeus.tool.webadmin.config

import javax.xml.bind.JAXBContext;
import javax.xml.bind.MarshalException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import java.io.File;

import jeus.tool.webadmin.Log;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class SchemaValidator extends Log {
  def validate(root: Any, namespace: String, elementName: String, schemaLocation: File): Unit = try {
    val clazz = root.getClass().asInstanceOf[Class[Any]];
    val context = JAXBContext.newInstance(clazz);
    val marshaller =  context.createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
    marshaller.setProperty(Marshaller.JAXB_ENCODING, "utf-8");
    marshaller.setSchema(getSchema(schemaLocation));
    // Wrapping root in a JAXBElement supplies the root element name from namespace and
    // elementName, so the class needs no root-element annotation of its own.
    marshaller.marshal(new JAXBElement(new QName(namespace, elementName), clazz, root), new DefaultHandler());
  } catch {
    case e : MarshalException =>
      // A schema violation arrives as a MarshalException whose linked exception is the
      // SAXParseException. Other linked causes fall through to the debug log.
      e.getLinkedException match {
        case ex : SAXParseException => throw new SchemaValidatorException(ex.getMessage, ex);
        case _ =>
      }
      debug("fail to validate root with schema.", e);
    // Errors from building the JAXB context or loading the schema end up here and are not
    // rethrown.
    case e : Throwable => debug("fail to validate root with schema.", e);  
  }
  
  private def getSchema(schemaLocation: File): Schema = {
    // A new factory and schema are built from the file on every validate call.
    val schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    schemaFactory.newSchema(schemaLocation);
  }
}
