// Stand-in for the host: builds the transformation model; every build is over the same mapping objects.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;

public class TransformationModelBuilder {
    private final List<OperationMapping> operationMappings = new ArrayList<OperationMapping>();

    public void addOperationMapping(OperationMapping mapping) {
        operationMappings.add(mapping);
    }

    public TransformationModel build() {
        return new TransformationModel(new ArrayList<OperationMapping>(operationMappings));
    }
}
