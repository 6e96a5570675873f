package com.telbevik.malltoc;

import androidx.lifecycle.MutableLiveData;

/**
 * One named channel of LiveDataBus: the live data that carries the events posted under its name.
 */
public class BusChannel<T> extends MutableLiveData<T> {
   private final String name;

   public BusChannel(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }
}
