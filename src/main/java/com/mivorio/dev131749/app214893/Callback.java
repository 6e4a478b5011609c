/*
 * Declares one no-argument, no-result method, onComplete, for implementers to supply.
 */
package com.mivorio.dev131749.app214893;

public interface Callback
{
    public void onComplete();

}
