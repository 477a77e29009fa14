/*
 * Contract for narrowing a list or a collection to the matching items.
 */
package com.fentebex.core.filter;

import java.util.Collection;
import java.util.List;

public interface Filter<Type> {

    List<Type> filter(List<Type> input);

    Collection<Type> filter(Collection<Type> input);

}
