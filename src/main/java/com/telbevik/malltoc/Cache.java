/*
 * Minimal key-value store contract with lookup and insert returning a value.
 */
package com.telbevik.malltoc;

public interface Cache<K, V>
{
    V get(K key);
    
    V put(K key, V value);
}
