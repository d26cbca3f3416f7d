/*
 * Stand-in for the Treasure library (com.baoyz.treasure), which no package registry serves: only
 * Treasure.get, handing on to the app's own PreferencesFinder with a converter that keeps
 * Serializable values as Base64 text of their Java serialization.
 */
package com.baoyz.treasure;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

/**
 * Values are stored as Base64 text (no line breaks) of their Java serialization, with null staying
 * null and any stream or class-lookup failure becoming an IllegalArgumentException; get passes the
 * interface class and this converter factory to PreferencesFinder.get and casts the result.
 */
public class Treasure {

    private static final Converter.Factory sConverterFactory = new Converter.Factory() {
        @Override
        public <F> Converter<F, String> fromType(Type type) {
            return new Converter<F, String>() {
                @Override
                public String convert(F value) {
                    if (value == null) {
                        return null;
                    }
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        ObjectOutputStream out = new ObjectOutputStream(bytes);
                        out.writeObject(value);
                        out.close();
                        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                    } catch (IOException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            };
        }

        @Override
        public <T> Converter<String, T> toType(Type type) {
            return new Converter<String, T>() {
                @Override
                @SuppressWarnings("unchecked")
                public T convert(String value) {
                    if (value == null) {
                        return null;
                    }
                    try {
                        ObjectInputStream in = new ObjectInputStream(
                                new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
                        T result = (T) in.readObject();
                        in.close();
                        return result;
                    } catch (IOException | ClassNotFoundException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            };
        }
    };

    /**
     * The preferences object for an interface annotated with @Preferences, stored in the default file.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> cls) {
        return (T) PreferencesFinder.get(context, cls, null, sConverterFactory);
    }
}
