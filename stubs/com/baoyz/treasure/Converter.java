/*
 * Stand-in for the Treasure library's Converter (com.baoyz.treasure), which turns stored text into
 * values and back; its Factory picks a converter by type.
 */
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value);

    interface Factory {

        <F> Converter<F, String> fromType(Type type);

        <T> Converter<String, T> toType(Type type);
    }
}
