/*
 * Maps an SshException reason code to a fixed English text. Four reasons have their own text. Any
 * other reason yields a generic text that includes its number, for example "Unknown SSH error
 * (reason 99)."
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import com.maverick.ssh.SshException;

/**
 * Texts for the reasons an SshException carries.
 */
public class MaverickErrorMapping {
    public static String getErrorMessage(int reason) {
        switch (reason) {
        case SshException.CONNECT_FAILED:
            return "The connection or the SSH key exchange with the server failed.";
        case SshException.HOST_KEY_REJECTED:
            return "The server's host key was not accepted.";
        case SshException.CONNECTION_CLOSED:
            return "The SSH session was closed.";
        case SshException.KEY_ERROR:
            return "A key could not be read, decrypted or fingerprinted.";
        default:
            return "Unknown SSH error (reason " + reason + ").";
        }
    }
}
