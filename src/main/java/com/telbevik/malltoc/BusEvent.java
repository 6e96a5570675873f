/*
 * Carries an optional payload with the channel name it is posted on; the no-argument form names
 * the channel after the runtime subclass.
 */
package com.telbevik.malltoc;

public class BusEvent<T> {
   private T value;
   private String name;

   public BusEvent() {
      this.name = this.getClass().getSimpleName();
   }

   public BusEvent(String event, T value) {
      this.name = event;
      this.value = value;
   }

   public T getValue() {
      return this.value;
   }

   public String getName() {
      return this.name;
   }
}
