package com.telbevik.malltoc;

import java.util.HashMap;
import java.util.Map;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * One named channel of LiveDataBus: the live data that carries the events posted under its name.
 * An observer gets the events set after it began observing, not the last one set before.
 */
public class BusChannel<T> extends MutableLiveData<T> {
   private final String name;
   /** How many events this channel has carried. */
   private int sent;
   /** The observer each caller handed in, to the one that was registered for it. */
   private final Map<Observer, Observer<T>> registered = new HashMap<>();

   public BusChannel(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public void setValue(T value) {
      this.sent++;
      super.setValue(value);
   }

   @Override
   public void observe(LifecycleOwner owner, Observer<? super T> observer) {
      super.observe(owner, this.fromNowOn(observer));
   }

   @Override
   public void observeForever(Observer<? super T> observer) {
      super.observeForever(this.fromNowOn(observer));
   }

   @Override
   public void removeObserver(Observer<? super T> observer) {
      Observer<T> wrapper = this.registered.remove(observer);
      if(wrapper == null) {
         // A lifecycle owner that is destroyed removes the registered observer itself.
         this.registered.values().remove(observer);
      }

      super.removeObserver(wrapper != null ? wrapper : observer);
   }

   private Observer<T> fromNowOn(Observer<? super T> observer) {
      Observer<T> wrapper = this.registered.get(observer);
      if(wrapper == null) {
         final int since = this.sent;
         wrapper = value -> {
            if(this.sent > since) {
               observer.onChanged(value);
            }
         };
         this.registered.put(observer, wrapper);
      }

      return wrapper;
   }
}
