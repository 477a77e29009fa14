/*
 * Converter backed by one Gson instance made in the constructor. Each method returns null for null
 * input and only calls Gson otherwise.
 */
package com.fentebex.todopro.util.converters;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class JsonConverter implements Converter {

    private Gson gson;

    public JsonConverter() {
        gson = new Gson();
    }

    @Override
    public <T> T decode(String json, Class<T> classType) {
        if (json == null) {
            return null;
        } else {
            return gson.fromJson(json, classType);

        }
    }

    @Override
    public <T> List<T> decodeCollection(String json, Class<T[]> classType) {
        if (json == null) {
            return null;
        } else {
            // Gson reads a JSON array into T[]. Arrays.asList wraps it as a fixed-size list, so
            // callers cannot add or remove elements.
            T[] array = gson.fromJson(json, classType);
            return Arrays.asList(array);
        }
    }

    @Override
    public String encode(Object object) {
        if (object == null) {
            return null;
        } else {
            return gson.toJson(object);
        }
    }
}
