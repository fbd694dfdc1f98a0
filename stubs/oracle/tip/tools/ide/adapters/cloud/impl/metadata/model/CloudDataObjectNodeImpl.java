// Stand-in for the host: a data type of the model, named or anonymous (the type of one element), with its fields.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudAPINode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;

public class CloudDataObjectNodeImpl implements CloudDataObjectNode {
    private final CloudAPINode parent;
    private final QName qualifiedName;
    private final ObjectCategory objectCategory;
    private final DataType dataType;
    private final boolean anonymous;
    private final Map<String, Object> nodeAttributes = new HashMap<String, Object>();
    private final List<Field> fields = new ArrayList<Field>();

    // A named type of fields, defined by the plug-in.
    public CloudDataObjectNodeImpl(QName qualifiedName) {
        this(null, qualifiedName, ObjectCategory.CUSTOM);
    }

    // A built-in's data type follows its local name; any other type is an OBJECT of fields.
    public CloudDataObjectNodeImpl(CloudAPINode parent, QName qualifiedName, ObjectCategory objectCategory) {
        this(parent, qualifiedName, objectCategory, objectCategory == ObjectCategory.BUILTIN
             ? DataType.forName(qualifiedName.getLocalPart()) : DataType.OBJECT, false);
    }

    public CloudDataObjectNodeImpl(CloudAPINode parent, QName qualifiedName, ObjectCategory objectCategory,
                                   DataType dataType, boolean anonymous) {
        this.parent = parent;
        this.qualifiedName = qualifiedName;
        this.objectCategory = objectCategory;
        this.dataType = dataType;
        this.anonymous = anonymous;
    }

    public QName getQualifiedName() {
        return qualifiedName;
    }

    public CloudAPINode getParent() {
        return parent;
    }

    public ObjectCategory getObjectCategory() {
        return objectCategory;
    }

    public DataType getDataType() {
        return dataType;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public Map<String, Object> getNodeAttributes() {
        return nodeAttributes;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public void addFields(Collection<Field> fields) {
        this.fields.addAll(fields);
    }
}
