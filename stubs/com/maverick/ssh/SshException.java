// Stand-in for the SSH library's SshException: an SSH failure with a reason code.
package com.maverick.ssh;

public class SshException extends Exception {
    /** The transport or the SSH session could not be set up (key exchange included). */
    public static final int CONNECT_FAILED = 1;
    /** The server's host key was not accepted. */
    public static final int HOST_KEY_REJECTED = 2;
    /** The SSH session ended while it was in use. */
    public static final int CONNECTION_CLOSED = 3;
    /** A key could not be read, decrypted or fingerprinted. */
    public static final int KEY_ERROR = 4;

    private final int reason;

    public SshException(String message, int reason) {
        this(message, reason, null);
    }

    public SshException(String message, int reason, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
