// Stand-in for the SSH library's Ssh2Context: the algorithms a client offers and the host key check it makes.
package com.maverick.ssh2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.maverick.ssh.HostKeyVerification;

import org.apache.sshd.client.ClientBuilder;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.compression.BuiltinCompressions;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;

public class Ssh2Context {
    /** Names of algorithms left out in FIPS mode: MD5, SHA-1, and curves and ciphers FIPS does not approve. */
    private static final Pattern NOT_FIPS = Pattern.compile("md5|sha1|ssh-rsa|ssh-dss|chacha|25519|448|arcfour|blowfish");

    private final Ciphers ciphersCS = new Ciphers();
    private final Ciphers ciphersSC = new Ciphers();
    private String cipherCS, cipherSC, macCS, macSC, compressionCS, compressionSC, keyExchange, publicKey;
    private HostKeyVerification hostKeyVerification;
    private boolean fips;

    /** Ciphers registered by name; each class is a marker named like Apache SSHD's BuiltinCiphers constant. */
    public static class Ciphers {
        private final Map<String, BuiltinCiphers> added = new LinkedHashMap<String, BuiltinCiphers>();

        public void add(String name, Class<?> cipher) {
            added.put(name, BuiltinCiphers.valueOf(cipher.getSimpleName().toLowerCase(Locale.ROOT)));
        }
    }

    public Ciphers supportedCiphersCS() {
        return ciphersCS;
    }

    public Ciphers supportedCiphersSC() {
        return ciphersSC;
    }

    public void setPreferredCipherCS(String name) {
        cipherCS = name;
    }

    public void setPreferredCipherSC(String name) {
        cipherSC = name;
    }

    public void setPreferredMacCS(String name) {
        macCS = name;
    }

    public void setPreferredMacSC(String name) {
        macSC = name;
    }

    public void setPreferredCompressionCS(String name) {
        compressionCS = name;
    }

    public void setPreferredCompressionSC(String name) {
        compressionSC = name;
    }

    public void setPreferredKeyExchange(String name) {
        keyExchange = name;
    }

    /** The preferred host key type. */
    public void setPreferredPublicKey(String name) {
        publicKey = name;
    }

    public void setHostKeyVerification(HostKeyVerification verification) {
        hostKeyVerification = verification;
    }

    public HostKeyVerification getHostKeyVerification() {
        return hostKeyVerification;
    }

    /** Offers FIPS-approved algorithms only (the provider is set with JCEComponentManager). */
    public void enableFIPSMode() {
        fips = true;
    }

    /**
     * Makes the client offer the preferred algorithms first, then the rest of its defaults. Both directions
     * share one list in Apache SSHD, so the client-to-server choice goes before the server-to-client one.
     */
    public void configure(SshClient client) {
        List<NamedFactory<Cipher>> ciphers = new ArrayList<NamedFactory<Cipher>>(client.getCipherFactories());
        ciphers.addAll(ciphersCS.added.values());
        ciphers.addAll(ciphersSC.added.values());
        client.setCipherFactories(order(ciphers, ciphers, cipherCS, cipherSC));
        client.setMacFactories(order(client.getMacFactories(), BuiltinMacs.VALUES, macCS, macSC));
        client.setCompressionFactories(
                order(client.getCompressionFactories(), BuiltinCompressions.VALUES, compressionCS, compressionSC));
        client.setKeyExchangeFactories(order(client.getKeyExchangeFactories(),
                BuiltinDHFactories.VALUES.stream().map(ClientBuilder.DH2KEX).collect(Collectors.toList()), keyExchange));
        // the host key type comes first with all its signature algorithms ("ssh-rsa": rsa-sha2-512, rsa-sha2-256, ssh-rsa)
        List<String> signatures = client.getSignatureFactories().stream().map(f -> f.getName())
                .filter(name -> KeyUtils.getCanonicalKeyType(name).equals(publicKey)).collect(Collectors.toList());
        signatures.add(publicKey);
        client.setSignatureFactories(order(client.getSignatureFactories(), BuiltinSignatures.VALUES,
                signatures.toArray(new String[0])));
    }

    private <T extends NamedResource> List<T> order(List<T> defaults, Collection<? extends T> known,
            String... preferred) {
        List<T> all = new ArrayList<T>(defaults);
        all.addAll(known);
        List<T> result = new ArrayList<T>();
        for (String name : preferred) {
            all.stream().filter(f -> f.getName().equals(name)).findFirst().ifPresent(f -> add(result, f));
        }
        defaults.forEach(f -> add(result, f));
        return result;
    }

    private <T extends NamedResource> void add(List<T> result, T factory) {
        if (result.stream().noneMatch(f -> f.getName().equals(factory.getName()))
                && !(fips && NOT_FIPS.matcher(factory.getName()).find())) {
            result.add(factory);
        }
    }
}
