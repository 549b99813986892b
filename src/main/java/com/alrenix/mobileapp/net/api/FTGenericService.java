/*
 * Downloads the raw body at a URL given per call, as an Observable.
 */
package com.alrenix.mobileapp.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface FTGenericService {
    @GET
    Observable<ResponseBody> serviceLogo(@Url String serviceLogoUrl);
}
