/*
 * Abstract class with no members, adding nothing beyond Object.
 */
package com.mivorio.dev131749.app214893;

public abstract class ViewBase {
}
