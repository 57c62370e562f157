/*
 * Finishes building requests to the app's services; the builder's request is returned as built,
 * with no headers added here.
 */
package com.sydato.rest;

import okhttp3.Request;

public class ApiUtils {

    /**
     * Builds the request with the headers that the services ask for. No sign-in token is held,
     * so none is added.
     */
    public static Request setSecureHeaders(Request.Builder builder) {
        return builder.build();
    }
}
