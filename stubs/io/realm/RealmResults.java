// Stand-in for Realm Java's io.realm.RealmResults: the objects a RealmQuery found, in the order
// they were stored. They are the stored instances themselves, so changes to them are seen by
// every later query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }
}
