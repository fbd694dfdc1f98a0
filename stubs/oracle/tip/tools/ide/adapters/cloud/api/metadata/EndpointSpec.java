// Stand-in for the host: the runtime class that carries out an operation (here its interaction spec).
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

public class EndpointSpec {
    public enum SpecType {
        INTERACTION
    }

    private final SpecType specType;
    private final String className;

    public EndpointSpec(SpecType specType, String className) {
        this.specType = specType;
        this.className = className;
    }
}
