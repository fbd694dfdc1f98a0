// Stand-in for the host: a schema element, by qualified name, with its data type.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import javax.xml.namespace.QName;

public class CloudDataObjectReference {
    private final QName qualifiedName;
    private final CloudDataObjectNode dataObject;

    public CloudDataObjectReference(QName qualifiedName, CloudDataObjectNode dataObject) {
        this.qualifiedName = qualifiedName;
        this.dataObject = dataObject;
    }

    public String getName() {
        return qualifiedName.getLocalPart();
    }

    public QName getQualifiedName() {
        return qualifiedName;
    }

    public CloudDataObjectNode getDataObject() {
        return dataObject;
    }
}
