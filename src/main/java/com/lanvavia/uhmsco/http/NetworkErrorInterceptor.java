package com.lanvavia.uhmsco.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Lets every failure of a call reach the caller as an IOException (its onFailure), including
 * runtime failures that OkHttp would otherwise throw on its dispatcher thread.
 */
public class NetworkErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
