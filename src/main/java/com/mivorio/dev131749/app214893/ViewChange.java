/*
 * Labels five kinds of view update: centering, moving, zooming, layout and reset.
 */
package com.mivorio.dev131749.app214893;

public enum ViewChange {
   Center,
   Move,
   Zoom,
   Layout,
   Reset;
}
