/*
 * Gives each thread, on its first get, a soft reference to a new empty HashMap.
 */
package com.mivorio.dev131749.app214893;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class SoftMapThreadLocal extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new SoftReference(new HashMap());
    }
}
