/*
 * Empty body object passed to SearchApi.getDefaultWords; it carries no fields.
 */
package com.telbevik.malltoc;

public class DefaultWordsRequest {
}
