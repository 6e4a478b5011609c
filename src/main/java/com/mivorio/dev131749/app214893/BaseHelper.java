/*
 * Final subclass of ViewBase that adds no members of its own.
 */
package com.mivorio.dev131749.app214893;

public final class BaseHelper extends ViewBase {
}
