// Stand-in for the platform's XML bean serializer: reads an XML document into a bean through DcJsonSerializer.
package kd.bos.dataentity.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * Each bean is an element named by its type name, its simple properties attributes, a complex property a child element
 * with the property's name and its own attributes, a collection a child element with the property's name holding one
 * element per item; the document is read into the JSON serializer's map form and handed on.
 */
public class DcxmlSerializer {
    private final DcBinder binder;

    public DcxmlSerializer(DcBinder binder) {
        this.binder = binder;
    }

    public DcxmlSerializer(List<IDataEntityType> dataEntityTypes) {
        this(new ListDcxmlBinder(false, dataEntityTypes));
    }

    public DcBinder getBinder() {
        return binder;
    }

    /** The bean read from the XML document at the URL, into the given bean or a new one. */
    public Object deserialize(URL url, Object entity) {
        try (InputStream in = url.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            return new DcJsonSerializer(binder).deserializeFromMap(toMap(root, true), entity);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalArgumentException("cannot read " + url, e);
        }
    }

    /** A bean element as a map: its type name (when the element names a type), attributes and child properties. */
    private static Map<String, Object> toMap(Element element, boolean typed) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (typed) {
            map.put(DcJsonSerializer.TYPE_KEY, element.getTagName());
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Element child : children(element)) {
            if (child.hasAttributes()) {
                map.put(child.getTagName(), toMap(child, false));
            } else {
                List<Object> items = new ArrayList<>();
                children(child).forEach(item -> items.add(toMap(item, true)));
                map.put(child.getTagName(), items);
            }
        }
        return map;
    }

    private static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
