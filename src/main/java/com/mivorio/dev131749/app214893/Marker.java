/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.mivorio.dev131749.app214893;

public interface Marker {
}
