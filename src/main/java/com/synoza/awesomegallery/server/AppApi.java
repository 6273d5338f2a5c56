package com.synoza.awesomegallery.server;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The ad-configuration server, below GalleryApp's base URL.
 */
public interface AppApi {

    @GET("keywords")
    Call<SplashResponse> getAdData();
}
