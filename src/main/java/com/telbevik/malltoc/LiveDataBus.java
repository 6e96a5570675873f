/*
 * Passes BusEvent objects between components through named LiveData channels kept in one static
 * map. A channel is created on first use by post, observe2, observeForever2 or unobserve, so
 * observers may subscribe before anything is posted. post takes the channel name from the event
 * itself, and dispatch picks setValue or postValue by calling thread.
 */
package com.telbevik.malltoc;

import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

public class LiveDataBus {
   private static LiveDataBus instance;
   /**
    * Static, so channels are shared process-wide; entries are added only while holding the lock on
    * this map.
    */
   private static Map<String, BusChannel> channels = new HashMap();

   private LiveDataBus() {
   }

   public static LiveDataBus getInstance() {
      if(instance == null) {
         synchronized(LiveDataBus.class) {
            if(instance == null) {
               instance = new LiveDataBus();
            }
         }
      }

      return instance;
   }

   /**
    * Returns the live map, not a copy, so callers see channels added later.
    */
   public Map<String, BusChannel> getChannels() {
      return channels;
   }

   private <T extends BusEvent> BusChannel<T> getOrCreateChannel(String channelName, Class<T> clazz) {
      synchronized(channels) {
         if(!channels.containsKey(channelName)) {
            channels.put(channelName, new BusChannel<>(channelName));
         }

         return (BusChannel)channels.get(channelName);
      }
   }

   private MutableLiveData<BusEvent> getChannel(String channelName) {
      return this.getOrCreateChannel(channelName, BusEvent.class);
   }

   private void dispatch(String channelName, BusEvent msg) {
      // LiveData allows setValue only on the main thread; elsewhere postValue hands the value over
      // to the main thread, and several posts before delivery leave only the last one.
      if(Looper.myLooper() == Looper.getMainLooper()) {
         this.getChannel(channelName).setValue(msg);
      } else {
         this.getChannel(channelName).postValue(msg);
      }

   }

   public void observe2(LifecycleOwner owner, String channelName, Observer observer) {
      if(TextUtils.isEmpty(channelName)) {
         throw new RuntimeException("livedatabus key must be setted");
      } else {
         this.getChannel(channelName).observe(owner, observer);
      }
   }

   public void post(BusEvent event) {
      if(event == null) {
         throw new RuntimeException("消息数据异常");
      } else if("BaseEvent".equals(event.getName())) {
         throw new RuntimeException("直接使用BaseEvent作为消息实体必须设置channelname");
      } else {
         this.dispatch(event.getName(), event);
      }
   }

   public void observeForever2(String channelName, Observer observer) {
      if(TextUtils.isEmpty(channelName)) {
         throw new RuntimeException("livedatabus key must be setted");
      } else {
         this.getChannel(channelName).observeForever(observer);
      }
   }

   public void unobserve(String channelName, Observer observer) {
      if(TextUtils.isEmpty(channelName)) {
         throw new RuntimeException("livedatabus key must be setted");
      } else {
         this.getChannel(channelName).removeObserver(observer);
      }
   }
}
