// Stand-in for the SSH library's AES128Cbc cipher: a marker that Ssh2Context maps by its name to Apache SSHD's BuiltinCiphers.aes128cbc.
package com.maverick.ssh.components.jce;

public class AES128Cbc {
}
