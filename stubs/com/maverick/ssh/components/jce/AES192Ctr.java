// Stand-in for the SSH library's AES192Ctr cipher: a marker that Ssh2Context maps by its name to Apache SSHD's BuiltinCiphers.aes192ctr.
package com.maverick.ssh.components.jce;

public class AES192Ctr {
}
