package com.mivorio.dev131749.app214893;

final class Styleables {
  static final int[] SlidingPanel = R.styleable.SlidingPanel;
}
