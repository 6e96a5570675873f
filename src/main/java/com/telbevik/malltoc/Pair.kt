/*
 * Immutable, serializable two-value holder printed as "(first, second)".
 */
package com.telbevik.malltoc

import java.io.Serializable

 data class Pair<out A, out B>(
    public val first: A, public val second: B) : Serializable
{
    override fun toString(): String = "($first, $second)"
}
