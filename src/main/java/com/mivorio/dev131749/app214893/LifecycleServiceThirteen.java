/*
 * Declares an empty package-private final class with no members or behavior.
 */
package com.mivorio.dev131749.app214893;

final class LifecycleServiceThirteen {
}
