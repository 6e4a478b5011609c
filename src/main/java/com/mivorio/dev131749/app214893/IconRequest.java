package com.mivorio.dev131749.app214893;

final class IconRequest {
  public int position;
  public DrawableCallback callback;
  final IconLoader loader;

  /**
   * Position and callback are set after construction.
   */
  IconRequest(IconLoader iconLoader)
  {
    this.loader = iconLoader;
  }
}
