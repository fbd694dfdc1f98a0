// Stand-in for the host: the wizard's filter ("UICloudAdapterFilter"), here only the application type's icons.
package oracle.tip.tools.adapters.cloud.api;

public class CloudAdapterFilter {
    private final ApplicationType applicationType;

    /** A null URL gives an application type without an icon set. */
    public CloudAdapterFilter(String smallIconURL) {
        applicationType = new ApplicationType(smallIconURL == null ? null : new IconSet(new Icon(smallIconURL)));
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public static class ApplicationType {
        private final IconSet iconSet;

        ApplicationType(IconSet iconSet) {
            this.iconSet = iconSet;
        }

        public IconSet getIconSet() {
            return iconSet;
        }
    }

    public static class IconSet {
        private final Icon small;

        IconSet(Icon small) {
            this.small = small;
        }

        public Icon getSmall() {
            return small;
        }
    }

    public static class Icon {
        private final String iconURL;

        Icon(String iconURL) {
            this.iconURL = iconURL;
        }

        public String getIconURL() {
            return iconURL;
        }
    }
}
