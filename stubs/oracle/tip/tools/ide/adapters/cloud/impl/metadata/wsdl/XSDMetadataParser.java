// Stand-in for the host: its XSD parser, reading a schema's top-level elements into the model (JDK DOM parser).
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.DefaultMetadataDataSource;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParser;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.BuiltInTypes;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.FieldImpl;

/**
 * Each top-level element becomes a data object reference with its type and the type's fields.
 * Imports and includes are not followed.
 */
public class XSDMetadataParser implements MetadataParser {
    private static final String XS = XMLConstants.W3C_XML_SCHEMA_NS_URI;

    private String targetNamespace;
    private final Map<String, Element> elements = new HashMap<String, Element>();
    private final Map<String, Element> types = new HashMap<String, Element>();
    private final Map<String, CloudDataObjectNode> namedNodes = new HashMap<String, CloudDataObjectNode>();

    // The context is not needed to read a schema.
    public XSDMetadataParser(AdapterPluginContext context) {
    }

    public void parse(DefaultMetadataDataSource source, CloudApplicationModelImpl model, Object options)
        throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element schema = factory.newDocumentBuilder().parse(source.getInputStream()).getDocumentElement();
        targetNamespace = schema.getAttribute("targetNamespace");
        elements.clear();
        types.clear();
        namedNodes.clear();
        for (Element child : children(schema)) {
            if (child.getLocalName().equals("element")) {
                elements.put(child.getAttribute("name"), child);
            } else if (child.getLocalName().endsWith("Type")) {
                types.put(child.getAttribute("name"), child);
            }
        }
        for (Element element : children(schema)) {
            if (element.getLocalName().equals("element")) {
                QName name = new QName(targetNamespace, element.getAttribute("name"));
                model.addDataObjectReference(new CloudDataObjectReference(name, typeOf(element, name)));
            }
        }
    }

    // The type of an element or attribute: its inline type (anonymous, named after it), its type attribute, or anyType.
    private CloudDataObjectNode typeOf(Element declaration, QName name) {
        for (Element inline : children(declaration)) {
            if (inline.getLocalName().endsWith("Type")) {
                return definition(inline, name, true);
            }
        }
        String type = declaration.getAttribute("type");
        return type.isEmpty() ? BuiltInTypes.getBuiltIn("anyType") : named(declaration, type);
    }

    // A type named by a prefixed name: an XSD built-in, or a top-level type of this schema.
    private CloudDataObjectNode named(Element scope, String prefixedName) {
        int colon = prefixedName.indexOf(':');
        String namespace = scope.lookupNamespaceURI(colon < 0 ? null : prefixedName.substring(0, colon));
        String local = prefixedName.substring(colon + 1);
        if (XS.equals(namespace)) {
            return BuiltInTypes.getBuiltIn(local);
        }
        CloudDataObjectNode node = namedNodes.get(local);
        return node != null ? node : definition(types.get(local), new QName(namespace, local), false);
    }

    // A simpleType is its restriction's base; a complexType is a node of fields.
    private CloudDataObjectNode definition(Element type, QName name, boolean anonymous) {
        if (type.getLocalName().equals("simpleType")) {
            for (Element restriction : children(type)) {
                if (restriction.getLocalName().equals("restriction")) {
                    return named(restriction, restriction.getAttribute("base"));
                }
            }
            return BuiltInTypes.getBuiltIn("anySimpleType");
        }
        CloudDataObjectNode node = new CloudDataObjectNodeImpl(null, name, ObjectCategory.CUSTOM, DataType.OBJECT,
                                                               anonymous);
        if (!anonymous) {
            namedNodes.put(name.getLocalPart(), node);
        }
        addFields(node, type);
        return node;
    }

    // Fields from the elements and attributes of the content model; an extension first takes its base's fields.
    private void addFields(CloudDataObjectNode node, Element group) {
        for (Element child : children(group)) {
            String kind = child.getLocalName();
            if (kind.equals("element")) {
                Element declaration = child.hasAttribute("ref") ? elements.get(local(child.getAttribute("ref"))) : child;
                String name = declaration.getAttribute("name");
                String max = child.getAttribute("maxOccurs");
                node.addField(new FieldImpl(name, typeOf(declaration, new QName(targetNamespace, name)),
                                            !max.isEmpty() && !max.equals("1"), !child.getAttribute("minOccurs").equals("0"),
                                            declaration.getAttribute("nillable").equals("true")));
            } else if (kind.equals("attribute")) {
                String name = child.getAttribute("name");
                node.addField(new FieldImpl(name, typeOf(child, new QName(targetNamespace, name)), false,
                                            child.getAttribute("use").equals("required"), false));
            } else if (!kind.equals("annotation")) {
                if (kind.equals("extension")) {
                    node.addFields(named(child, child.getAttribute("base")).getFields());
                }
                addFields(node, child);
            }
        }
    }

    private static String local(String prefixedName) {
        return prefixedName.substring(prefixedName.indexOf(':') + 1);
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && XS.equals(child.getNamespaceURI())) {
                children.add((Element) child);
            }
        }
        return children;
    }
}
