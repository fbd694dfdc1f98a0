// Stand-in for the host: the XSD built-in data types.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;

public class BuiltInTypes {
    public static final String BASE64B_TYPE = "base64Binary";

    // The built-in of that XSD local name (string, int, base64Binary, ...).
    public static CloudDataObjectNode getBuiltIn(String name) {
        return new CloudDataObjectNodeImpl(null, new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, name),
                                           ObjectCategory.BUILTIN);
    }
}
