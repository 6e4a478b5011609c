package com.mivorio.dev131749.app214893;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface Marker2 {
}
