package com.mivorio.dev131749.app214893;

public enum LoadState {
  NONE
}
