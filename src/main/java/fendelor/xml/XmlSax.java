/*
 * Builds a new SAX parser for each call and runs it over the whole stream. Parser errors are
 * passed to the caller.
 */
package fendelor.xml;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Feeds an XML stream to a SAX handler. Namespaces are on, so handlers get the element's local
 * name.
 */
public class XmlSax {

	public static void parse(InputStream is, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(is, handler);
	}
}
