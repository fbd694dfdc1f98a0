// Stand-in for the host: helpers the host offers its plug-ins' pages.
package oracle.tip.tools.adapters.cloud.utils;

import java.util.Locale;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class CloudAdapterUtils {
    public static Locale getLocale(AdapterPluginContext context) {
        return Locale.getDefault();
    }

    // The browser the host keeps in the context (adapter.getMetadataBrowser(connection)).
    public static CloudMetadataBrowser getMetadataBrowser(AdapterPluginContext context) {
        return (CloudMetadataBrowser) context.getContextObject("CA_UI_metadataBrowser");
    }
}
