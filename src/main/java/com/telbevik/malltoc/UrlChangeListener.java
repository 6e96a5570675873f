package com.telbevik.malltoc;

public interface UrlChangeListener {
   /**
    * Receives the old and new values when a URL is replaced.
    */
   void onUrlChanged(bta oldUrl, bta newUrl);

   void onUrlPathChanged(bta url, String path);
}
