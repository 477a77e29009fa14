package com.fentebex.todopro.export;

import java.io.IOException;
import java.io.Writer;

/**
 * Exporter interface.
 * @param <Type> Type of objects to export.
 */
public interface Exporter<Type> {
    /** Export the given item to the given writer. */
    void export(Writer writer, Type item) throws IOException;
}
