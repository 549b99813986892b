package com.alrenix.mobileapp.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import tf.l_2;

public interface FTGenericService {
    @GET
    l_2<ResponseBody> serviceLogo(@Url String serviceLogoUrl);
}
