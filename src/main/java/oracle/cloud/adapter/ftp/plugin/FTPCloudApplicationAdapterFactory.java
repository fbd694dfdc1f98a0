/*
 * Supplies the FTP adapter through the CloudApplicationAdapterFactory interface: each
 * createAdapter call returns a new FTPCloudAdapter bound to the supplied plugin context.
 */
package oracle.cloud.adapter.ftp.plugin;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterFactory;

public class FTPCloudApplicationAdapterFactory implements CloudApplicationAdapterFactory {
    public CloudApplicationAdapter createAdapter(AdapterPluginContext context) {
        return new FTPCloudAdapter(context);
    }
}
