// Stand-in for the SSH library's SshClient: what SshConnector.connect returns (an Ssh2Client here).
package com.maverick.ssh;

public interface SshClient {
}
