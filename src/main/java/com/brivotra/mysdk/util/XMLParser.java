package com.brivotra.mysdk.util;

import com.brivotra.mysdk.tracking.Logging;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * DOM parsing of XML text.
 */
public class XMLParser {
    public static final String TAG = XMLParser.class.getSimpleName();

    /** Null when the text is not well-formed XML. */
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.toString());
            return null;
        }
    }

    /** Text of the first descendant named tag, or "" when there is none. */
    public String getValue(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
