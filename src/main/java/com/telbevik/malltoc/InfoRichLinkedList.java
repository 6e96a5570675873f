package com.telbevik.malltoc;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The waiting tasks of CartSyncQueue, oldest first. "Same" means equal by equals (for a task: of
 * the same kind), so a newer task can be found and updated in place or taken out ahead of the rest.
 */
public class InfoRichLinkedList<T> {
    private final LinkedList<T> items = new LinkedList<>();

    /** The first waiting item equal to the one given, left in place; null when there is none. */
    public T findSame(Object item) {
        for (T waiting : items) {
            if (waiting.equals(item)) {
                return waiting;
            }
        }
        return null;
    }

    public void append(T item) {
        items.addLast(item);
    }

    /** Takes out and returns the first waiting item equal to the one given; null when none. */
    public T takeSame(Object item) {
        if (item == null) {
            return null;
        }
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T waiting = iterator.next();
            if (waiting.equals(item)) {
                iterator.remove();
                return waiting;
            }
        }
        return null;
    }

    /** Takes out and returns the oldest waiting item; null when none wait. */
    public T takeFirst() {
        return items.pollFirst();
    }
}
