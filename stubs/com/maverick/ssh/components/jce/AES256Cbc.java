// Stand-in for the SSH library's AES256Cbc cipher: a marker that Ssh2Context maps by its name to Apache SSHD's BuiltinCiphers.aes256cbc.
package com.maverick.ssh.components.jce;

public class AES256Cbc {
}
