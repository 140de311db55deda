/*
 * Holds a uid and a secret key and converts to and from JSON, creating a new Jackson ObjectMapper
 * on each call. Both conversions catch IOException, print the stack trace and return a fallback
 * value instead of throwing.
 */
package com.braralio.neko.connection.response;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class RegisterUserResponse {
    private String uid;
    private String secret_key;

    public RegisterUserResponse() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The underscore in the accessor name makes Jackson's bean naming map this property to the
     * "secret_key" JSON key.
     */
    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    /**
     * Returns a new instance parsed from the string and ignores this instance's own fields;
     * returns null when parsing fails.
     */
    public RegisterUserResponse fromJson(String stringJson) {
        RegisterUserResponse result = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            result = mapper.readValue(stringJson, this.getClass());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Serializes the argument rather than this object; returns an empty string when writing fails.
     */
    public String toJson(RegisterUserResponse registerUserResponse) {
        String result = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            result = mapper.writeValueAsString(registerUserResponse);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
