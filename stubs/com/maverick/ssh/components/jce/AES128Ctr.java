// Stand-in for the SSH library's AES128Ctr cipher: a marker that Ssh2Context maps by its name to Apache SSHD's BuiltinCiphers.aes128ctr.
package com.maverick.ssh.components.jce;

public class AES128Ctr {
}
