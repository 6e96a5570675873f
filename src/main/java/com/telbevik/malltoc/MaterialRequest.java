/*
 * Request body type with no fields, passed to both MaterialApi endpoints; Gson serializes it as an
 * empty object.
 */
package com.telbevik.malltoc;

public class MaterialRequest {
}
