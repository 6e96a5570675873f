/*
 * Receives a boolean result together with a user name, a voice flag and a type.
 */
package com.telbevik.malltoc;

public interface VerificationCodeListener {
    void onResult(boolean result, String userName, int voice, int type);
}
