/*
 * Enumerates three store targets with integer codes; detect returns the first whose code is 0,
 * which with these codes is GOOGLE_PLAY.
 */
package com.mivorio.dev131749.app214893;

public enum AppStore {
   GOOGLE_PLAY(0),
   AMAZON_APP_STORE(1),
   SAMSUNG_APP_STORE(2);

   private final int storeCode;

   private AppStore(int code) {
      this.storeCode = code;
   }

   public static AppStore detect() {
      return GOOGLE_PLAY.storeCode == 0?GOOGLE_PLAY:(AMAZON_APP_STORE.storeCode == 0?AMAZON_APP_STORE:(SAMSUNG_APP_STORE.storeCode == 0?SAMSUNG_APP_STORE:GOOGLE_PLAY));
   }
}
