package com.telbevik.malltoc;

/**
 * Thrown when a text cannot be encoded as a QR code.
 */
public class QrCodeException extends Exception {
    public QrCodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
