/*
 * Null-or-empty checks for arrays and strings; a null argument counts as empty rather than
 * throwing.
 */
package com.telbevik.malltoc;

class EmptyUtils {
   static boolean isEmptyArray(Object[] array) {
      return array == null || array.length == 0;
   }

   static boolean isEmptyString(String source) {
      return source == null || source.length() == 0;
   }
}
