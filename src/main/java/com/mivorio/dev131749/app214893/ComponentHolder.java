/*
 * Holds fifteen private static component references, plus static int and boolean settings fixed in
 * the static initializer. Five of the lifecycle-named methods walk the same fifteen holders in the
 * same order, with the BaseHelper holder eleventh. Each reads a holder only when it is non-null
 * and copies it into a local variable. destroyServices has an empty body, and none of the methods
 * writes a field, so every setting keeps its initializer value.
 */
package com.mivorio.dev131749.app214893;

public final class ComponentHolder {
  private static LifecycleServiceOne serviceOneHolder;
  private static LifecycleServiceTwo serviceTwoHolder;
  private static LifecycleServiceThree serviceThreeHolder;
  private static LifecycleServiceFour serviceFourHolder;
  private static LifecycleServiceFive serviceFiveHolder;
  private static LifecycleServiceSix serviceSixHolder;
  private static LifecycleServiceSeven serviceSevenHolder;
  private static LifecycleServiceEight serviceEightHolder;
  private static LifecycleServiceNine serviceNineHolder;
  private static LifecycleServiceTen serviceTenHolder;
  private static BaseHelper baseHelperHolder;
  private static LifecycleServiceTwelve serviceTwelveHolder;
  private static LifecycleServiceThirteen serviceThirteenHolder;
  private static LifecycleServiceFourteen serviceFourteenHolder;
  private static LifecycleServiceFifteen serviceFifteenHolder;
  /**
   * Both flags are final and set false in the static block, so anything computed from them is
   * fixed at class load.
   */
  private static final boolean enabledA;
  private static final boolean enabledB;
  /**
   * These slots start at -1 in the static block, except slotI, which starts at 0.
   */
  private static int slotC;
  private static int slotD;
  private static int slotE;
  private static int slotF;
  private static int slotG;
  private static int slotH;
  private static int slotI;
  private static int slotJ;
  private static int slotK;
  private static int slotL;
  private static int slotM;
  private static int slotN;
  private static int slotO;
  private static int slotP;
  private static int slotQ;
  private static int slotR;
  private static int slotS;
  private static int slotT;
  private static int slotU;
  private static int slotV;
  private static int slotW;
  private static int slotX;
  private static int slotY;
  private static int slotZ;
  private static int slotUpperA;
  private static int slotUpperB;
  private static int slotUpperC;
  private static int slotUpperD;
  private static int slotUpperE;
  private static int slotUpperF;
  private static boolean ready;
  /**
   * Final, so its value comes only from the static block.
   */
  private static final int limit;

  static {
    // As final fields, enabledA and enabledB get their only assignment here.
    enabledA = false;
    enabledB = false;
    slotC = -1;
    slotD = -1;
    slotE = -1;
    slotF = -1;
    slotG = -1;
    slotH = -1;
    // slotI is the one slot started at 0 rather than -1.
    slotI = 0;
    slotJ = -1;
    slotK = -1;
    slotL = -1;
    slotM = -1;
    slotN = -1;
    slotO = -1;
    slotP = -1;
    slotQ = -1;
    slotR = -1;
    slotS = -1;
    slotT = -1;
    slotU = -1;
    slotV = -1;
    slotW = -1;
    slotX = -1;
    slotY = -1;
    slotZ = -1;
    slotUpperA = -1;
    slotUpperB = -1;
    slotUpperC = -1;
    slotUpperD = -1;
    slotUpperE = -1;
    slotUpperF = -1;
    ready = false;
    // enabledA is false, so the ternary yields 0 and Math.max(0, 9) sets limit to 9; even a true
    // flag, giving 1, would still leave it at 9.
    limit = Math.max(enabledA ? 1 : 0, 9);
  }

  /**
   * Visits the holders in declaration order. Each copy is local and goes out of scope at its
   * closing brace, so the method leaves every static field as it found it.
   */
  static void initServices() {

    if (serviceOneHolder != null) {
      LifecycleServiceOne serviceOneInstance = serviceOneHolder;
    }
    if (serviceTwoHolder != null) {
      LifecycleServiceTwo serviceTwoInstance = serviceTwoHolder;
    }
    if (serviceThreeHolder != null) {
      LifecycleServiceThree serviceThreeInstance = serviceThreeHolder;
    }
    if (serviceFourHolder != null) {
      LifecycleServiceFour serviceFourInstance = serviceFourHolder;
    }
    if (serviceFiveHolder != null) {
      LifecycleServiceFive serviceFiveInstance = serviceFiveHolder;
    }
    if (serviceSixHolder != null) {
      LifecycleServiceSix serviceSixInstance = serviceSixHolder;
    }
    if (serviceSevenHolder != null) {
      LifecycleServiceSeven serviceSevenInstance = serviceSevenHolder;
    }
    if (serviceEightHolder != null) {
      LifecycleServiceEight serviceEightInstance = serviceEightHolder;
    }
    if (serviceNineHolder != null) {
      LifecycleServiceNine serviceNineInstance = serviceNineHolder;
    }
    if (serviceTenHolder != null) {
      LifecycleServiceTen serviceTenInstance = serviceTenHolder;
    }
    // The BaseHelper holder sits between the tenth and twelfth services, so the walk follows
    // declaration order, not type.
    if (baseHelperHolder != null) {
      BaseHelper baseHelperInstance = baseHelperHolder;
    }
    if (serviceTwelveHolder != null) {
      LifecycleServiceTwelve serviceTwelveInstance = serviceTwelveHolder;
    }
    if (serviceThirteenHolder != null) {
      LifecycleServiceThirteen serviceThirteenInstance = serviceThirteenHolder;
    }
    if (serviceFourteenHolder != null) {
      LifecycleServiceFourteen serviceFourteenInstance = serviceFourteenHolder;
    }
    if (serviceFifteenHolder != null) {
      LifecycleServiceFifteen serviceFifteenInstance = serviceFifteenHolder;
    }

  }

  /**
   * Performs the same null-guarded walk over the fifteen holders, in the same order as
   * initServices.
   */
  static void clearServices() {

    if (serviceOneHolder != null) {
      LifecycleServiceOne serviceOneInstance = serviceOneHolder;
    }
    if (serviceTwoHolder != null) {
      LifecycleServiceTwo serviceTwoInstance = serviceTwoHolder;
    }
    if (serviceThreeHolder != null) {
      LifecycleServiceThree serviceThreeInstance = serviceThreeHolder;
    }
    if (serviceFourHolder != null) {
      LifecycleServiceFour serviceFourInstance = serviceFourHolder;
    }
    if (serviceFiveHolder != null) {
      LifecycleServiceFive serviceFiveInstance = serviceFiveHolder;
    }
    if (serviceSixHolder != null) {
      LifecycleServiceSix serviceSixInstance = serviceSixHolder;
    }
    if (serviceSevenHolder != null) {
      LifecycleServiceSeven serviceSevenInstance = serviceSevenHolder;
    }
    if (serviceEightHolder != null) {
      LifecycleServiceEight serviceEightInstance = serviceEightHolder;
    }
    if (serviceNineHolder != null) {
      LifecycleServiceNine serviceNineInstance = serviceNineHolder;
    }
    if (serviceTenHolder != null) {
      LifecycleServiceTen serviceTenInstance = serviceTenHolder;
    }
    if (baseHelperHolder != null) {
      BaseHelper baseHelperInstance = baseHelperHolder;
    }
    if (serviceTwelveHolder != null) {
      LifecycleServiceTwelve serviceTwelveInstance = serviceTwelveHolder;
    }
    if (serviceThirteenHolder != null) {
      LifecycleServiceThirteen serviceThirteenInstance = serviceThirteenHolder;
    }
    if (serviceFourteenHolder != null) {
      LifecycleServiceFourteen serviceFourteenInstance = serviceFourteenHolder;
    }
    if (serviceFifteenHolder != null) {
      LifecycleServiceFifteen serviceFifteenInstance = serviceFifteenHolder;
    }
  }

  /**
   * Performs the same null-guarded walk, again touching no static field.
   */
  static void resetServices() {

    if (serviceOneHolder != null) {
      LifecycleServiceOne serviceOneInstance = serviceOneHolder;
    }
    if (serviceTwoHolder != null) {
      LifecycleServiceTwo serviceTwoInstance = serviceTwoHolder;
    }
    if (serviceThreeHolder != null) {
      LifecycleServiceThree serviceThreeInstance = serviceThreeHolder;
    }
    if (serviceFourHolder != null) {
      LifecycleServiceFour serviceFourInstance = serviceFourHolder;
    }
    if (serviceFiveHolder != null) {
      LifecycleServiceFive serviceFiveInstance = serviceFiveHolder;
    }
    if (serviceSixHolder != null) {
      LifecycleServiceSix serviceSixInstance = serviceSixHolder;
    }
    if (serviceSevenHolder != null) {
      LifecycleServiceSeven serviceSevenInstance = serviceSevenHolder;
    }
    if (serviceEightHolder != null) {
      LifecycleServiceEight serviceEightInstance = serviceEightHolder;
    }
    if (serviceNineHolder != null) {
      LifecycleServiceNine serviceNineInstance = serviceNineHolder;
    }
    if (serviceTenHolder != null) {
      LifecycleServiceTen serviceTenInstance = serviceTenHolder;
    }
    if (baseHelperHolder != null) {
      BaseHelper baseHelperInstance = baseHelperHolder;
    }
    if (serviceTwelveHolder != null) {
      LifecycleServiceTwelve serviceTwelveInstance = serviceTwelveHolder;
    }
    if (serviceThirteenHolder != null) {
      LifecycleServiceThirteen serviceThirteenInstance = serviceThirteenHolder;
    }
    if (serviceFourteenHolder != null) {
      LifecycleServiceFourteen serviceFourteenInstance = serviceFourteenHolder;
    }
    if (serviceFifteenHolder != null) {
      LifecycleServiceFifteen serviceFifteenInstance = serviceFifteenHolder;
    }
  }

  /**
   * Performs the same null-guarded walk in declaration order.
   */
  static void pauseServices() {

    if (serviceOneHolder != null) {
      LifecycleServiceOne serviceOneInstance = serviceOneHolder;
    }
    if (serviceTwoHolder != null) {
      LifecycleServiceTwo serviceTwoInstance = serviceTwoHolder;
    }
    if (serviceThreeHolder != null) {
      LifecycleServiceThree serviceThreeInstance = serviceThreeHolder;
    }
    if (serviceFourHolder != null) {
      LifecycleServiceFour serviceFourInstance = serviceFourHolder;
    }
    if (serviceFiveHolder != null) {
      LifecycleServiceFive serviceFiveInstance = serviceFiveHolder;
    }
    if (serviceSixHolder != null) {
      LifecycleServiceSix serviceSixInstance = serviceSixHolder;
    }
    if (serviceSevenHolder != null) {
      LifecycleServiceSeven serviceSevenInstance = serviceSevenHolder;
    }
    if (serviceEightHolder != null) {
      LifecycleServiceEight serviceEightInstance = serviceEightHolder;
    }
    if (serviceNineHolder != null) {
      LifecycleServiceNine serviceNineInstance = serviceNineHolder;
    }
    if (serviceTenHolder != null) {
      LifecycleServiceTen serviceTenInstance = serviceTenHolder;
    }
    if (baseHelperHolder != null) {
      BaseHelper baseHelperInstance = baseHelperHolder;
    }
    if (serviceTwelveHolder != null) {
      LifecycleServiceTwelve serviceTwelveInstance = serviceTwelveHolder;
    }
    if (serviceThirteenHolder != null) {
      LifecycleServiceThirteen serviceThirteenInstance = serviceThirteenHolder;
    }
    if (serviceFourteenHolder != null) {
      LifecycleServiceFourteen serviceFourteenInstance = serviceFourteenHolder;
    }
    if (serviceFifteenHolder != null) {
      LifecycleServiceFifteen serviceFifteenInstance = serviceFifteenHolder;
    }
  }

  /**
   * Performs the same null-guarded walk over all fifteen holders.
   */
  static void stopServices() {

    if (serviceOneHolder != null) {
      LifecycleServiceOne serviceOneInstance = serviceOneHolder;
    }
    if (serviceTwoHolder != null) {
      LifecycleServiceTwo serviceTwoInstance = serviceTwoHolder;
    }
    if (serviceThreeHolder != null) {
      LifecycleServiceThree serviceThreeInstance = serviceThreeHolder;
    }
    if (serviceFourHolder != null) {
      LifecycleServiceFour serviceFourInstance = serviceFourHolder;
    }
    if (serviceFiveHolder != null) {
      LifecycleServiceFive serviceFiveInstance = serviceFiveHolder;
    }
    if (serviceSixHolder != null) {
      LifecycleServiceSix serviceSixInstance = serviceSixHolder;
    }
    if (serviceSevenHolder != null) {
      LifecycleServiceSeven serviceSevenInstance = serviceSevenHolder;
    }
    if (serviceEightHolder != null) {
      LifecycleServiceEight serviceEightInstance = serviceEightHolder;
    }
    if (serviceNineHolder != null) {
      LifecycleServiceNine serviceNineInstance = serviceNineHolder;
    }
    if (serviceTenHolder != null) {
      LifecycleServiceTen serviceTenInstance = serviceTenHolder;
    }
    if (baseHelperHolder != null) {
      BaseHelper baseHelperInstance = baseHelperHolder;
    }
    if (serviceTwelveHolder != null) {
      LifecycleServiceTwelve serviceTwelveInstance = serviceTwelveHolder;
    }
    if (serviceThirteenHolder != null) {
      LifecycleServiceThirteen serviceThirteenInstance = serviceThirteenHolder;
    }
    if (serviceFourteenHolder != null) {
      LifecycleServiceFourteen serviceFourteenInstance = serviceFourteenHolder;
    }
    if (serviceFifteenHolder != null) {
      LifecycleServiceFifteen serviceFifteenInstance = serviceFifteenHolder;
    }
  }

  /**
   * Unlike the other lifecycle methods, it does not visit the holders.
   */
  static void destroyServices() {}
}
