/*
 * Gives the guide service's location; RetrofitProvider appends a slash to this URL to form
 * Retrofit's base URL.
 */
package com.sydato.rest;

import android.content.Context;

/**
 * Where the app's services are.
 */
public class Settings {

    /**
     * The guide service's base URL, without a trailing slash. It is the system property
     * "sydato.apiHost", by default a service on this machine.
     */
    public static String getAPIHost(Context context) {
        return System.getProperty("sydato.apiHost", "http://localhost:8080");
    }
}
