// Stand-in for the SSH library's PasswordAuthentication: the "password" method.
package com.maverick.ssh;

import org.apache.sshd.client.session.ClientSession;

public class PasswordAuthentication implements SshAuthentication {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void addIdentity(ClientSession session) {
        session.addPasswordIdentity(password);
    }

    public void removeIdentity(ClientSession session) {
        session.removePasswordIdentity(password);
    }
}
