// Stand-in for React Native (the host that loads this code): its JS engine and native libraries don't run on the JVM.
// Maps and arrays are held in plain Java collections.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        // React Native returns a WritableNativeMap here; this stub returns a JavaOnlyMap.
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * What the JS side sends: plain maps and lists become readable maps and arrays.
     */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        return JavaOnlyMap.from(map);
    }

    @SuppressWarnings("unchecked")
    static Object fromJava(Object value) {
        if (value instanceof Map) {
            return JavaOnlyMap.from((Map<String, Object>) value);
        }
        if (value instanceof List) {
            return JavaOnlyArray.from((List<?>) value);
        }
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
