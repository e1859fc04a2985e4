/*
 * Retrofit interface that fetches update.json relative to the client's base URL, sending the given
 * timestamp as query parameter t.
 */
package com.velvinex.app.interfaces;

import com.velvinex.app.Utils.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("update.json")
    Call<UpdateResponse> getUpdateInfo(@Query("t") long timestamp);
}
