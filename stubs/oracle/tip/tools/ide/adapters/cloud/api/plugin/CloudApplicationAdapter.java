// Stand-in for the host: what the host asks of a plug-in's adapter.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.query.QuerySupport;

public interface CloudApplicationAdapter {
    String getName();

    CloudConnection getConnection();

    CloudMetadataBrowser getMetadataBrowser(CloudConnection connection);

    RuntimeMetadataGenerator getRuntimeMetadataGenerator();

    QuerySupport getQuerySupport(CloudConnection connection);
}
