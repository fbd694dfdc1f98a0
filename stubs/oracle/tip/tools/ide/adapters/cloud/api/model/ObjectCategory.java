// Stand-in for the host: where a data type comes from (an XSD built-in, or defined by a schema or the plug-in).
package oracle.tip.tools.ide.adapters.cloud.api.model;

public enum ObjectCategory {
    BUILTIN, CUSTOM
}
