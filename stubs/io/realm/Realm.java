// Stand-in for Realm Java's io.realm.Realm (whose native library can't run on a JVM): an
// in-memory store, static per process, one list per model class. init(Context) empties it.
// copyToRealmOrUpdate stores the object itself, replacing the stored one with the same
// @PrimaryKey value (null is a value like any other), so objects read back behave as live ones.
package io.realm;

import android.content.Context;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the models in one static map that every instance shares, while each instance checks its
 * own transaction flag.
 */
public class Realm {

    private static final String TAG = "Realm";

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static boolean initialized;

    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        STORE.clear();
        initialized = true;
        Log.i(TAG, "Realm en memoria iniciado");
    }

    /**
     * Returns a new instance on every call, each with its own transaction flag, unlike Realm,
     * which hands back the same cached instance on a thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Realm sin iniciar: falta Realm.init(Context)");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("Ya hay una transacción abierta");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No hay transacción abierta");
        }
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Los cambios se guardan solo dentro de una transacción");
        }
        Field key = primaryKey(object.getClass());
        Object keyValue = read(key, object);
        synchronized (Realm.class) {
            List<RealmObject> list = STORE.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(object.getClass(), list);
            }
            for (int i = 0; i < list.size(); i++) {
                Object storedValue = read(key, list.get(i));
                if (storedValue == null ? keyValue == null : storedValue.equals(keyValue)) {
                    list.set(i, object);
                    return object;
                }
            }
            list.add(object);
        }
        return object;
    }

    /**
     * Only drops an open transaction and leaves the instance usable, unlike Realm, where using a
     * closed instance throws IllegalStateException.
     */
    public void close() {
        inTransaction = false;
    }

    static synchronized <E extends RealmObject> List<E> stored(Class<E> clazz) {
        List<E> copy = new ArrayList<>();
        List<RealmObject> list = STORE.get(clazz);
        if (list != null) {
            for (RealmObject object : list) {
                copy.add(clazz.cast(object));
            }
        }
        return copy;
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("El campo " + name + " no existe en " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " no tiene @PrimaryKey");
    }
}
