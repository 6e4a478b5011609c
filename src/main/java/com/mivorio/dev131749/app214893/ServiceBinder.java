/*
 * Binder that hands back a service object through a weak reference, so getService returns null
 * once that object is collected.
 */
package com.mivorio.dev131749.app214893;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class ServiceBinder extends Binder {
   private WeakReference serviceRef;
   private String binderName = "LocalBinder";

   public ServiceBinder(Object service) {
      this.serviceRef = new WeakReference(service);
   }

   public final Object getService() {
      return this.serviceRef.get();
   }
}
