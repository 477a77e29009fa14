/*
 * Contract for turning objects into strings and back, one at a time or as a list.
 */
package com.fentebex.todopro.util.converters;

import java.util.List;

public interface Converter {

    <T> T decode(String json, Class<T> classType);

    <T> List<T> decodeCollection(String json, Class<T[]> classType);

    String encode(Object object);
}
