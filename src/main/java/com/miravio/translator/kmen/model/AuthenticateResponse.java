package com.miravio.translator.kmen.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of the register call.
 */
public class AuthenticateResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
