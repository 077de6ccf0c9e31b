// Stand-in for Realm's io.realm.RealmQuery (see Realm.java): filters the stored objects of one
// class by field values read through reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private List<E> matches;

    RealmQuery(List<E> objects) {
        this.matches = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E object : matches) {
            Object fieldValue = Realm.readField(object, Realm.findField(object.getClass(), fieldName));
            // A field of another type simply never matches here; Realm throws instead.
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                kept.add(object);
            }
        }
        matches = kept;
        return this;
    }

    /**
     * Returns the first match, or null when nothing matches.
     */
    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new ArrayList<>(matches));
    }
}
