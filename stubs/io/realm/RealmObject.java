// Stand-in for Realm's io.realm.RealmObject (see Realm.java): the base of stored model classes.
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this object from the store. Only an object handed out by the store (a managed one)
     * can be deleted, as with Realm.
     */
    public final void deleteFromRealm() {
        // Throws IllegalStateException where Realm throws IllegalArgumentException, and needs no
        // transaction.
        Realm.delete(this);
    }
}
