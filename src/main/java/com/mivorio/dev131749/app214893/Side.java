/*
 * Names a side, with NONE meaning no side applies.
 */
package com.mivorio.dev131749.app214893;

enum Side {
   NONE,
   LEFT,
   RIGHT;
}
