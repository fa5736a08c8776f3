// Stand-in for Realm Java's io.realm.RealmObject: the base class of the stored models. The
// in-memory Realm stand-in keeps the instances themselves, so the class needs no members.
package io.realm;

public abstract class RealmObject {
}
