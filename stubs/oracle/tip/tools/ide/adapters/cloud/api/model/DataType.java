// Stand-in for the host: the kind of value a data type holds (XSD built-in names; OBJECT for types of fields).
package oracle.tip.tools.ide.adapters.cloud.api.model;

public enum DataType {
    STRING("string"), BASE64BINARY("base64Binary"), OBJECT("object");

    private final String dataType;

    DataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    // The data type of an XSD built-in's local name; null for built-ins not listed here.
    public static DataType forName(String name) {
        for (DataType type : values()) {
            if (type.dataType.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
