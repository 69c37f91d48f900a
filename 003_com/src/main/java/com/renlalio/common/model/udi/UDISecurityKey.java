/*
 * Named security key whose password field holds the output of SecurityCipher.encrypt rather than
 * the entered text, with a per-session key that is never serialized. Equality, hashing and
 * getUniqueName all combine name and stored password, so two keys with the same name but different
 * passwords stay distinct.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import unnamed.SecurityCipher;

public class UDISecurityKey implements Serializable, Comparable<UDISecurityKey> {

    public static final UDISecurityKey NO_SECURITY = new UDISecurityKey("(No Security)", "", "");

    private String name;

    private String password;

    /**
     * Transient, so a deserialized key has none until validateKey succeeds or a password is saved.
     */
    private transient String sessionKey;

    public UDISecurityKey() {

    }

    public UDISecurityKey(String name, String password) {
        this.name = name;
        // The password is encrypted under a session key generated on first use.
        savePassword(password);
    }

    public UDISecurityKey(String name, String password, String sessionKey) {
        this.name = name;
        this.password = password;
        // The session key argument is not applied
    }

    @XmlElement(name = "N")
    public String getName() {
        return name;
    }

    @XmlElement(name = "P")
    public String getPassword() {
        return password;
    }

    /**
     * Used as the entry in UDISecurityContext's authorization sets.
     */
    public String getUniqueName() {
        return name + "_" + password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * generateSessionKeyBytes reuses an existing session key and only creates a 16-character
     * random one when none exists.
     */
    public void savePassword(String newPass) {
        String encr = SecurityCipher.encrypt(generateSessionKeyBytes(), newPass);
        this.setPassword(encr);
    }

    public boolean validateKey(String key) {
        // Validation succeeds whenever decryption returns bytes; decryption failures, thrown or
        // null, return false.
        return validateUserEntry(() -> decrypt(key));
    }

    private boolean validateUserEntry(Supplier<byte[]> decrypter) {

        byte[] digest = decrypter.get();

        if (digest == null) {
            return false;
        }

        // Security keys are session persistent only
        if (this.sessionKey == null) {
            // Only the first successful validation sets the session key; later ones leave it
            // unchanged.
            this.sessionKey = new String(digest, StandardCharsets.UTF_8);
        }

        return true;
    }

    private byte[] decrypt(String value) {
        try {
            return SecurityCipher.decrypt(this.password, value);
        } catch (Exception ex) {
            // bad login
            return null;
        }
    }

    private String generateSessionKey() {

        String key;

        if (this.sessionKey == null) {
            this.sessionKey = key = SecurityCipher.randomString(16);
        } else {
            key = this.sessionKey;
        }

        return key;
    }

    private byte[] generateSessionKeyBytes() {
        return generateSessionKey().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof UDISecurityKey)) {
            return false;
        } else {
            UDISecurityKey other = (UDISecurityKey) o;
            // Compares the stored password values, so keys built from the same entered password
            // but under different session keys are not equal.
            return name.equals(other.name) && password.equals(other.password);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals uses, which keeps hash-based collections consistent.
        return (name + password).hashCode();
    }

    @Override
    public int compareTo(UDISecurityKey o) {
        int res = name.compareTo(o.name);
        // Keys are ordered by name first; password breaks ties only when the other key's password
        // is non-null.
        if (res == 0 && o.password != null)
            res = password.compareTo(o.password);
        return res;
    }

    public UDISecurityKey getCopy() {
        UDISecurityKey copy = new UDISecurityKey(name, password, sessionKey);
        copy.sessionKey = sessionKey;
        return copy;
    }

}
