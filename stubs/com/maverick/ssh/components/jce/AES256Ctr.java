// Stand-in for the SSH library's AES256Ctr cipher: a marker that Ssh2Context maps by its name to Apache SSHD's BuiltinCiphers.aes256ctr.
package com.maverick.ssh.components.jce;

public class AES256Ctr {
}
