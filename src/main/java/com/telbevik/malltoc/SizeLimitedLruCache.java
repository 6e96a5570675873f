package com.telbevik.malltoc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache in access order that evicts the least recently used entries first.
 */
public class SizeLimitedLruCache<K, V> implements Cache<K, V> 
{

    private final LinkedHashMap<K, V> map;

    /** 大小.  */
    private int size;

    /** 最大删除大小阈值.  */
    private final int trimThreshold;

    /** 最大缓存大小. */
    private final int maxSize;
    
    public SizeLimitedLruCache(int maxSize)
    {
        // Access order is on, so get also reorders the map, which is why get is synchronized.
        this.map = new LinkedHashMap<>(100, 0.75f , true);
        this.size = 0;
        this.maxSize = maxSize;
        // Sizes are counted with sizeOf, which returns 1 by default, so maxSize is an entry count
        // unless sizeOf is overridden.
        this.trimThreshold = maxSize;
    }

    @Override
    public synchronized V get(K key)
    {
        return map.get(key);
    }

    @Override
    public synchronized V put(K key, V value)
    {
        // A value whose size is at least maxSize is not stored. Any existing entry for the key is
        // kept, entryRemoved is called and null is returned. With size 1, maxSize must be at least
        // 2 for anything to be stored.
        if (sizeOf(value) >= this.trimThreshold)
        {
            entryRemoved(key, value);
            return null;
        }
        V previous = map.put(key, value);
        if (value != null)
        {
            size += sizeOf(value);
        }
        // A replaced value is subtracted from size without an entryRemoved call.
        if (previous != null)
        {
            size -= sizeOf(previous);
        }

        trimToMaxSize();

        return previous;
    }

    /**
     * Evicts from the head of the map, which is the least recently used entry, until size is at
     * most maxSize. sizeOf must stay stable for each value, or size drifts.
     */
    protected synchronized void trimToSize(int maxSize)
    {
        while (size > maxSize)
        {
            Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
            V value = toEvict.getValue();
            size -= sizeOf(value);
            K key = toEvict.getKey();
            map.remove(key);
            entryRemoved(key, value);
        }
    }

    private void trimToMaxSize()
    {
        trimToSize(this.trimThreshold);
    }
    

    /**
     * Override this to weigh entries. It is also called with null values.
     */
    protected int sizeOf(V value)
    {
        return 1;
    }

    /**
     * A concrete subclass can override this method to provide a callback when an
     * entry is removed from the cache.
     * 
     * @param key
     *            The key of the entry that was removed
     * @param oldValue
     *            The old value of the entry that was removed
     */
    protected void entryRemoved(K key, V oldValue)
    {
    }
}
