// Stand-in for Realm: its Android-only native core can't load on the JVM. The objects of each class are kept in
// memory and written as JSON to the file that the configuration names at every commit.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static Context sContext;
    private static RealmConfiguration sDefaultConfiguration;

    private final File mFile;
    private final Map<Class<?>, List<Object>> mObjects = new LinkedHashMap<>();

    private Realm(File file) {
        mFile = file;
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONObject tables = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            Iterator<String> names = tables.keys();
            while (names.hasNext()) {
                String name = names.next();
                Class<?> clazz = Class.forName(name);
                JSONArray rows = tables.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    objectsOf(clazz).add(fromJson(clazz, rows.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    /**
     * Realm hands back a cached, reference-counted instance for each thread and shares committed
     * data between instances. Here each call builds a new instance that reads the file once, so
     * two instances don't see each other's commits and the later commit overwrites the file with
     * only its own objects.
     */
    public static Realm getDefaultInstance() {
        return new Realm(sDefaultConfiguration.getFile());
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Every commit is written already; the stand-in holds nothing open.
     */
    public void close() {
    }

    /**
     * Empty here. Realm takes the write lock at this point and throws if an object is copied in
     * without an open transaction; this stub makes no such check.
     */
    public void beginTransaction() {
    }

    /**
     * Writes every object to the configuration's file.
     */
    public void commitTransaction() {
        try {
            JSONObject tables = new JSONObject();
            for (Map.Entry<Class<?>, List<Object>> table : mObjects.entrySet()) {
                JSONArray rows = new JSONArray();
                for (Object object : table.getValue()) {
                    rows.put(toJson(object));
                }
                tables.put(table.getKey().getName(), rows);
            }
            try (OutputStream out = new FileOutputStream(mFile)) {
                out.write(tables.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't write " + mFile, e);
        }
    }

    /**
     * Stores a copy and returns the stored object: its setters change the stored row.
     */
    public <E> E copyToRealm(E object) {
        // Realm throws when a @PrimaryKey value is already stored, but here the copy is simply
        // added as another row.
        E stored = copy(object);
        objectsOf(object.getClass()).add(stored);
        return stored;
    }

    /**
     * Detached copies of stored objects.
     */
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            // The copy is shallow, so a RealmList field stays shared with the stored object,
            // whereas Realm's copyFromRealm copies the whole object graph.
            copies.add(copy(object));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objectsOf(Class<?> clazz) {
        List<Object> objects = mObjects.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            mObjects.put(clazz, objects);
        }
        return (List<E>) objects;
    }

    static Object get(Object object, String fieldName) {
        for (Field field : storedFields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getAnnotation(Ignore.class) == null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static <E> E newInstance(Class<E> clazz) throws Exception {
        Constructor<E> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) newInstance(object.getClass());
            for (Field field : storedFields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject toJson(Object object) throws Exception {
        JSONObject row = new JSONObject();
        for (Field field : storedFields(object.getClass())) {
            Object value = field.get(object);
            if (value instanceof RealmList) {
                JSONArray list = new JSONArray();
                for (Object element : (RealmList<?>) value) {
                    list.put(toJson(element));
                }
                value = list;
            }
            row.put(field.getName(), value == null ? JSONObject.NULL : value);
        }
        return row;
    }

    private static <E> E fromJson(Class<E> clazz, JSONObject row) throws Exception {
        E object = newInstance(clazz);
        for (Field field : storedFields(clazz)) {
            Object value = row.opt(field.getName());
            Class<?> type = field.getType();
            if (value == null || value == JSONObject.NULL) {
                continue;
            } else if (type == int.class) {
                value = ((Number) value).intValue();
            } else if (type == long.class) {
                value = ((Number) value).longValue();
            } else if (type == RealmList.class) {
                Class<?> elementClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                RealmList<Object> list = new RealmList<>();
                JSONArray rows = (JSONArray) value;
                for (int i = 0; i < rows.length(); i++) {
                    list.add(fromJson(elementClass, rows.getJSONObject(i)));
                }
                value = list;
            }
            field.set(object, value);
        }
        return object;
    }
}
