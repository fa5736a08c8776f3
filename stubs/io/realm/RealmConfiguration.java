// Stand-in for Realm Java's io.realm.RealmConfiguration. The app only declares fields of this
// type and never builds one: the in-memory Realm stand-in has a single default store.
package io.realm;

public final class RealmConfiguration {

    private RealmConfiguration() {
    }
}
