/*
 * Immutable request body for MessageApi.bindDevice, carrying the OS version, device name and
 * registration id under snake_case keys. Equality, hashing and toString cover all three fields.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class PushRequestParam {
    @SerializedName("os_version")
    private final String osVersion;
    @SerializedName("device_name")
    private final String deviceName;
    @SerializedName("registration_id")
    private final String registrationId;

    public PushRequestParam(String osVersion, String deviceName, String registrationId) {
        super();
        this.osVersion = osVersion;
        this.deviceName = deviceName;
        this.registrationId = registrationId;
    }



    /**
     * Checks for the same reference first, then compares field by field with Objects.equals, so
     * null fields match other null fields.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PushRequestParam) {
                PushRequestParam param = (PushRequestParam)other;
                if (Objects.equals(this.osVersion, param.osVersion) && Objects.equals(this.deviceName, param.deviceName) && Objects.equals(this.registrationId, param.registrationId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String os = this.osVersion;
        // Combines the fields in declaration order, multiplying by 31 at each step, with a null
        // field adding 0. For example, all three fields null gives 0.
        int result = (os != null ? os.hashCode() : 0) * 31;
        String device = this.deviceName;
        result = (result + (device != null ? device.hashCode() : 0)) * 31;
        String registration = this.registrationId;
        return result + (registration != null ? registration.hashCode() : 0);
    }

    public String toString() {
        // Labels use the JSON key names rather than the Java field names.
        return "PushRequestParam(os_version=" + this.osVersion + ", device_name=" + this.deviceName + ", registration_id=" + this.registrationId + ")";
    }
}
