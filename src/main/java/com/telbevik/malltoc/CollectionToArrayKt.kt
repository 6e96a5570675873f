/*
 * Copies a collection into an array without trusting its reported size, which can change while the
 * collection is iterated. size() only sets the first capacity: the array grows by about half when
 * more elements come and is trimmed when fewer do. The two-argument form reuses the caller's array
 * when it is big enough and writes null right after the last element. Otherwise it allocates a new
 * array of the same component type.
 */
package com.telbevik.malltoc

import java.util.Arrays

/**
 * Returned for every empty collection, so those calls allocate nothing.
 */
private val EMPTY_ARRAY = Array<Any?>(0) { null }

public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // More elements than the reported size: grow by about half
                    var newSize = (index * 3 + 1) ushr 1
                    // A result that does not grow means index*3+1 overflowed. Capacity is then
                    // capped at Int.MAX_VALUE - 2, and an array already at that cap throws
                    // OutOfMemoryError.
                    if (newSize <= index) {
                        if (index >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than the reported size: trim to fit
                    return Arrays.copyOf(result, index)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null // null-terminate
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // Reuse the given array when it is large enough
            var result = if (size <= array.size) {
                array
            } else {
                // Reflection keeps the runtime component type of the given array for the new one.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // More elements than the reported size: grow by about half
                    var newSize = (index * 3 + 1) ushr 1
                    if (newSize <= index) {
                        if (index >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // When fewer elements came than the caller's array holds, that array is
                    // returned as-is, with null marking the end.
                    if (result === array) {
                        array[index] = null // null-terminate
                        return array
                    }
                    // Fewer elements than the reported size: trim to fit
                    return Arrays.copyOf(result, index)
                }
            }
        }
        // Reached when the collection reported elements but its iterator yielded none.
        if (array.size > 0) {
            array[0] = null // null-terminate
        }
    }
    return array
}
