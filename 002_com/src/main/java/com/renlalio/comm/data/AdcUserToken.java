/*
 * Keeps a user id and a token with a lifetime in seconds, counted from the moment the object was
 * built. The public id and secret id accessors are aliases for the user id and the token. A
 * separate uid is a random UUID created on first request and kept after that.
 */
package com.renlalio.comm.data;

import java.util.UUID;

/**
 * User credentials: a user id, a token and the token's lifetime.
 */
public class AdcUserToken {
    /**
     * Set once at construction, so expiry is measured from this moment and not from when
     * setExpiresIn is called.
     */
    private volatile long bornAtMillis = System.currentTimeMillis();
    private int expiresIn;
    private String publicId;
    private String secretId;
    private String uid;

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getUserId() {
        return publicId;
    }

    public void setPublicId(String uid) {
        setUserId(uid);
    }

    public void setUserId(String uid) {
        publicId = uid;
    }

    public String getToken() {
        return secretId;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secret) {
        setToken(secret);
    }

    public void setToken(String secret) {
        secretId = secret;
    }

    public String getUid() {
        if (uid == null) {
            uid = java.util.UUID.randomUUID().toString();
        }
        return uid;
    }

    /**
     * Whole seconds are compared. For example, 3,599,900 ms elapsed is 3599 s, which is not more
     * than an expiresIn of 3600, so the token counts as live until more than 3600 full seconds
     * have passed.
     */
    public boolean isProbablyExpired() {
        long delta = System.currentTimeMillis() - bornAtMillis;
        return (delta / 1000L) > expiresIn;
    }

    @Override
    public String toString() {
        return "{userId: " + publicId + ", token: " + secretId + ", expiresIn: " + expiresIn + "}";
    }
}
