// Stand-in for the Realm database (io.realm:realm-android-library), whose native library and
// bytecode transformer do not run under Robolectric. It keeps objects in memory for the life of
// the process, one store per model class, keyed by the @PrimaryKey field. Stored objects are
// copies of the saved ones over their non-static, non-@Ignore fields; queries hand back those
// stored (managed) objects. It counts the instances that are taken and not closed yet.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> STORE = new HashMap<>();
    private static boolean initialized;
    private static int openInstances;
    private boolean closed;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        openInstances++;
        return new Realm();
    }

    /**
     * Tests only: forgets every stored object and every open instance.
     */
    public static synchronized void clearAllForTests() {
        STORE.clear();
        openInstances = 0;
    }

    /**
     * Tests only: the instances taken by getDefaultInstance and not closed yet.
     */
    public static synchronized int openInstancesForTests() {
        return openInstances;
    }

    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                closed = true;
                openInstances--;
            }
        }
    }

    /**
     * Nothing to refresh: every instance reads the same in-memory store.
     */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            // An exception leaves the writes made so far in the store; Realm cancels the
            // transaction.
            transaction.execute(this);
        }
    }

    /**
     * Stores a copy of the object, replacing the stored one with the same primary key, and
     * returns the stored copy.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Works outside a transaction here; Realm throws unless a write transaction is open.
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Field key = primaryKey(object.getClass());
        E copy = copyOf(object);
        synchronized (Realm.class) {
            objectsOf(object.getClass()).put(readField(copy, key), copy);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (Realm.class) {
            // A snapshot: later writes never reach this query or its results, unlike Realm's live
            // results.
            return new RealmQuery<>(new ArrayList<>((Collection<E>) objectsOf(clazz).values()));
        }
    }

    static synchronized void delete(RealmObject object) {
        Map<Object, RealmObject> objects = objectsOf(object.getClass());
        Object key = readField(object, primaryKey(object.getClass()));
        if (objects.get(key) != object) {
            throw new IllegalStateException("Only an object held by Realm can be deleted.");
        }
        objects.remove(key);
    }

    private static LinkedHashMap<Object, RealmObject> objectsOf(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> objects = STORE.get(clazz);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            STORE.put(clazz, objects);
        }
        return objects;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!field.isAnnotationPresent(Ignore.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in " + clazz.getSimpleName());
    }

    static Object readField(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Linked objects and lists are shared, not copied as Realm copies them.
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
