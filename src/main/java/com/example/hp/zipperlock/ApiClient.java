/*
 * Builds a Retrofit RestAdapter for one endpoint and exposes the generated ApiService as
 * m_ApiService; the no-argument constructor uses BASE_URL, and the other takes the endpoint
 * string.
 */
package com.example.hp.zipperlock;

import retrofit.RestAdapter;

public class ApiClient {
    String m_AuthToken;
    RestAdapter m_RestAdapter;

    public com.example.hp.zipperlock.ApiService m_ApiService;

    public static final String BASE_URL = "https://www.googleapis.com";

    public ApiClient() {

        m_RestAdapter = new RestAdapter.Builder().setEndpoint(BASE_URL).build();

        m_ApiService = m_RestAdapter.create(ApiService.class);

    }

    public ApiClient(String URL) {

        m_RestAdapter = new RestAdapter.Builder().setEndpoint(URL).build();

        m_ApiService = m_RestAdapter.create(ApiService.class);

    }
}
