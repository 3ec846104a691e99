/*
 * Declares a Retrofit endpoint: a GET to ads with an appKey query, returning a Call of
 * AdDataResponse.
 */
package com.jalsavan.splitcamera.datalayers.retrofit

import com.common.module.model.AdDataResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {
    @GET("ads")
    fun getServerAdsUsingAppKey(@Query("appKey") appKey: String): Call<AdDataResponse>
}
