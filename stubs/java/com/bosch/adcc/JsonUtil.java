/*
 * Stand-in for the JSON helper of the generated ADCC decoders (served nowhere), on Gson.
 */
package com.bosch.adcc;

import com.google.gson.Gson;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
