package com.mivorio.dev131749.app214893;

import android.content.Context;

/**
 * Provides a list of class names.
 */
public interface ClassNameProvider {
    /**
     * Returns an array of class names for the given context.
     */
    String[] getClassNamesArray(Context context);
}
