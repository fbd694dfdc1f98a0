// Stand-in for the host: what a wizard page hands back to the host after an event or an update.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import oracle.tip.tools.presentation.uiobjects.sdk.EditField;

public class CloudAdapterPageState {
    private String childPageId;
    private boolean navigateToChildPage;
    private boolean refreshParentPage;

    public CloudAdapterPageState(boolean pagesChanged, LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                 LinkedList<EditField> currentPageFields) {
    }

    public String getChildPageId() {
        return childPageId;
    }

    public void setChildPageId(String childPageId) {
        this.childPageId = childPageId;
    }

    public boolean isNavigateToChildPage() {
        return navigateToChildPage;
    }

    public void setNavigateToChildPage(boolean navigateToChildPage) {
        this.navigateToChildPage = navigateToChildPage;
    }

    public boolean isRefreshParentPage() {
        return refreshParentPage;
    }

    public void setRefreshParentPage(boolean refreshParentPage) {
        this.refreshParentPage = refreshParentPage;
    }
}
