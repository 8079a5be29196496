/*
 * Plain holder for one set of temporary credentials, made up of a key id, a key secret and a
 * token; each has an unchecked getter and setter, and all three start out null.
 */
package com.ralnofen.liveapp.model;

/**
 * STS 临时凭证
 */
public class STSAuth {
    private String keyId;
    private String keySecret;
    private String token;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
