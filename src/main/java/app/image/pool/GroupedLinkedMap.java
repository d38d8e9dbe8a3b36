/*
 * Groups values under pooled keys, keeping each key's values as a stack and the keys in a circular
 * doubly linked list around the sentinel head, with keyToEntry for lookup. put links new keys
 * right after head, get moves the touched key just before head, and removeLast scans forward from
 * head.next, so keys that get has not touched are drained first. Poolable.offer is called on a key
 * object once the map no longer needs it.
 */
package app.image.pool;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * Sentinel with a null key; an empty map is head linked to itself, which ends every walk.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<>(null);
    public final HashMap<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    public static final class LinkedEntry<K, V> {
        public final K key;
        public LinkedEntry<K, V> next;
        public LinkedEntry<K, V> prev;
        public ArrayList values;

        public LinkedEntry() {
            this(null);
        }

        /**
         * Pops from the end of values, so one key's values come back last-in, first-out; a null or
         * empty list yields null.
         */
        public final V removeLastValue() {
            int size;
            ArrayList arrayList = this.values;
            if (arrayList != null) {
                size = arrayList.size();
            } else {
                size = 0;
            }
            if (size > 0) {
                ArrayList arrayList2 = this.values;
                size--;
                return (V) arrayList2.remove(size);
            }
            return null;
        }

        /**
         * A fresh entry points to itself, so calling remove on it before linking changes nothing.
         */
        public LinkedEntry(K key) {
            this.key = key;
            this.next = this;
            this.prev = this;
        }
    }

    // Unlinks the entry from its neighbours.
    public static <K, V> void remove(LinkedEntry<K, V> linkedEntry) {
        // The entry's own next and prev are left as they were, which removeLast relies on to step
        // past an entry it has just unlinked.
        LinkedEntry<K, V> linkedEntry2 = linkedEntry.next;
        linkedEntry2.prev = linkedEntry.prev;
        linkedEntry.prev.next = linkedEntry2;
    }

    public final V get(K key) {
        LinkedEntry<K, V> linkedEntry = this.keyToEntry.get(key);
        // A missing key still gets an empty entry registered and moved to the tail, and null is
        // returned.
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry<>(key);
            this.keyToEntry.put(key, linkedEntry);
        } else {
            // The map keeps the first key object stored, so the caller's equal key is handed to
            // offer.
            key.offer();
        }
        LinkedEntry<K, V> linkedEntry2 = linkedEntry;
        remove(linkedEntry2);
        // relink the entry just before the head
        LinkedEntry<K, V> linkedEntry3 = this.head;
        linkedEntry2.next = linkedEntry3;
        linkedEntry2.prev = linkedEntry3.prev;
        linkedEntry2.prev.next = linkedEntry2;
        linkedEntry2.next.prev = linkedEntry2;
        return linkedEntry2.removeLastValue();
    }

    public final void put(K key, V value) {
        LinkedEntry<K, V> linkedEntry = this.keyToEntry.get(key);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry<>(key);
            remove(linkedEntry);
            // link the new entry just after the head
            linkedEntry.next = this.head.next;
            linkedEntry.prev = this.head;
            LinkedEntry<K, V> linkedEntry2 = this.head;
            linkedEntry2.next = linkedEntry;
            linkedEntry.next.prev = linkedEntry;
            this.keyToEntry.put(key, linkedEntry);
        } else {
            // An existing key keeps its place in the list; only get moves a key.
            key.offer();
        }
        if (linkedEntry.values == null) {
            linkedEntry.values = new ArrayList();
        }
        linkedEntry.values.add(value);
    }

    public final V removeLast() {
        LinkedEntry<K, V> linkedEntry = this.head.next;
        // LinkedEntry keeps the default identity equals, so the loop stops on reaching head again.
        while (!linkedEntry.equals(this.head)) {
            V removeLastValue = linkedEntry.removeLastValue();
            if (removeLastValue != null) {
                return removeLastValue;
            }
            // An emptied entry is dropped from both the list and the map and its key offered, then
            // the walk goes on; null is returned only when every entry is empty.
            remove(linkedEntry);
            this.keyToEntry.remove(linkedEntry.key);
            ((Poolable) linkedEntry.key).offer();
            linkedEntry = linkedEntry.next;
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
        boolean hasEntries = false;
        // Walks backwards from head.prev and prints key and value count, e.g. "GroupedLinkedMap(
        // {a:2}, {b:0} )"; the trailing comma and space are cut only when at least one entry was
        // printed.
        for (LinkedEntry<K, V> linkedEntry = this.head.prev; !linkedEntry.equals(this.head); linkedEntry = linkedEntry.prev) {
            hasEntries = true;
            builder.append('{');
            builder.append(linkedEntry.key);
            builder.append(':');
            ArrayList arrayList = linkedEntry.values;
            builder.append(arrayList != null ? arrayList.size() : 0);
            builder.append("}, ");
        }
        if (hasEntries) {
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.append(" )").toString();
    }
}
