/*
 * Declares one Retrofit call that POSTs to the register path with the id and app name as query
 * parameters, and sends the reply to the callback.
 */
package com.example.hp.zipperlock;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {

    @POST("/GCM_Server/register.php")
    void RegisterToken(@Query("&regId") String regId,
                       @Query("&appName") String appName,

                       Callback<com.example.hp.zipperlock.GenericResponse> cb);

}
