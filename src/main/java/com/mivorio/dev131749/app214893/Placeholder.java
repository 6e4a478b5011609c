package com.mivorio.dev131749.app214893;

/**
 * Final and memberless, so it holds no state or behaviour.
 */
public final class Placeholder {
}
