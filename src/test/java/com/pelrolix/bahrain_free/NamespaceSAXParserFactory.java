/*
 * A SAXParserFactory that forwards parser creation and feature get and set calls to the JDK's
 * default factory, which the constructor makes namespace aware.
 */
package com.pelrolix.bahrain_free;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/* The JVM's default SAX parser is not namespace aware, Android's is: androidsvg needs the latter. */
public class NamespaceSAXParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance returns the built-in implementation without the service lookup that
     * newInstance performs, so the delegate cannot resolve back to this class.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public NamespaceSAXParserFactory() {
        // The flag must be set before newSAXParser, since each parser takes the factory's settings
        // when it is created.
        factory.setNamespaceAware(true);
    }

    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser();
    }

    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
