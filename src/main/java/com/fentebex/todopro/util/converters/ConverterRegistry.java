/*
 * Gives out one shared JsonConverter, created when the class loads, as the app's Converter.
 */
package com.fentebex.todopro.util.converters;

public class ConverterRegistry {

    private static final JsonConverter jsonConverter = new JsonConverter();

    public static Converter getConverter() {
        return jsonConverter;
    }

}
