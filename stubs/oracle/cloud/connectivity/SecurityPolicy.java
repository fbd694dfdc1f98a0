// Stand-in for the host: the security policies a connection can be given.
package oracle.cloud.connectivity;

public enum SecurityPolicy {
    FTP_PUBLIC_KEY_AUTHENTICATION, FTP_MULTI_LEVEL_AUTHENTICATION;

    public String getID() {
        return name();
    }
}
