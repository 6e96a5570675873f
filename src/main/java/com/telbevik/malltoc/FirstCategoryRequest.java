/*
 * Body for getFirstCategories; with no fields, Gson writes it as {}.
 */
package com.telbevik.malltoc;

public class FirstCategoryRequest {
}
