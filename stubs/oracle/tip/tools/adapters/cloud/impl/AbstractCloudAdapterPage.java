// Stand-in for the host: the base of a plug-in's own wizard pages.
package oracle.tip.tools.adapters.cloud.impl;

import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;

public abstract class AbstractCloudAdapterPage implements ICloudAdapterPage {
}
