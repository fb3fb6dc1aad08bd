package com.callaren.sdk.utils;

import java.util.LinkedHashMap;

/**
 * 请求参数表
 */
public class MrRequestMap extends LinkedHashMap<String, String> {
}
