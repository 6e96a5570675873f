/*
 * Holds the note tag strings read from the "tags" JSON key, with equality and hashing deferred to
 * the ArrayList, which getTags returns directly.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class NoteTags {
    @SerializedName("tags")
    private final ArrayList<String> tags;

    public NoteTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    // A set bit 1 in mask replaces the argument with null
    public NoteTags(ArrayList tags, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : tags);
    }

    public final ArrayList<String> getTags() {
        return this.tags;
    }

    public NoteTags() {
        // Mask 1 nulls the single field, so tags is null here, not an empty list, and callers of
        // getTags must allow for that.
        this(null, 1, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NoteTags) {
                if (!Intrinsics.areEqual(this.tags, ((NoteTags) obj).tags)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        ArrayList<String> arrayList = this.tags;
        if (arrayList != null) {
            return arrayList.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "NoteTags(tags=" + this.tags + ")";
    }
}
