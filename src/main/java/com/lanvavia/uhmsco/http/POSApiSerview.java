package com.lanvavia.uhmsco.http;

import com.lanvavia.uhmsco.config.ApiConfig;

/**
 * Server addresses: {@link #POS_URL} prefixes the API paths, {@link #POS_URL1} the relative image
 * and file paths.
 */
public class POSApiSerview {

    public static final String POS_URL = ApiConfig.API_PREFIX;

    public static final String POS_URL1 = ApiConfig.BASE_URL;
}
