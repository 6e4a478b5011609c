/*
 * Marker interface that adds no members to Cancelable, so implementers provide only
 * cancel(boolean).
 */
package com.mivorio.dev131749.app214893;

public interface CancelableFuture extends Cancelable {
}
