/*
 * Notified when a base URL is swapped or a URL path changes.
 */
package com.telbevik.malltoc;

import okhttp3.HttpUrl;

public interface UrlChangeListener {
   void onUrlChanged(HttpUrl oldUrl, HttpUrl newUrl);

   void onUrlPathChanged(HttpUrl url, String path);
}
