// Stand-in for the host: a data type of the model (built-in or made of fields).
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public interface CloudDataObjectNode {
    QName getQualifiedName();

    CloudAPINode getParent();

    ObjectCategory getObjectCategory();

    DataType getDataType();

    boolean isAnonymous();

    Map<String, Object> getNodeAttributes();

    List<Field> getFields();

    void addField(Field field);

    void addFields(Collection<Field> fields);
}
