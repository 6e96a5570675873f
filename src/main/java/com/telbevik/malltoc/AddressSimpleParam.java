/*
 * Value object holding a single receive id, serialized by Gson under the key "receive_id".
 * Equality, hashing and the string form all depend only on that one field.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class AddressSimpleParam {
    @SerializedName("receive_id")
    private final String receiveId;

    public AddressSimpleParam(String receiveId) {
        super();
        this.receiveId = receiveId;
    }

    

    /**
     * Returns true for the same reference, or for another AddressSimpleParam whose id matches by
     * Objects.equals, so two null ids count as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AddressSimpleParam) {
                AddressSimpleParam param = (AddressSimpleParam)other;
                if (Objects.equals(this.receiveId, param.receiveId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String id = this.receiveId;
        // A null id hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        return id != null ? id.hashCode() : 0;
    }

    public String toString() {
        return "AddressSimpleParam(receiveId=" + this.receiveId + ")";
    }
}
