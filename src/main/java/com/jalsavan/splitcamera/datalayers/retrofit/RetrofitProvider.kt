/*
 * Builds Retrofit service instances for the ad server, using Gson to parse responses.
 */
package com.jalsavan.splitcamera.datalayers.retrofit

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {
    /** The ad-settings server; the "adServerUrl" system property points it elsewhere on this machine. */
    private val baseUrl: String
        get() = System.getProperty("adServerUrl", "http://127.0.0.1:8642/")

    /**
     * Each call builds a new Retrofit and reads the base URL again. The callback executor posts to
     * the main looper, so enqueued callbacks run on the UI thread.
     */
    fun <T> createAdService(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(service)
}
