/*
 * The caller learns only a single boolean; false gives no cause.
 */
package com.mivorio.dev131749.app214893;

/**
 * Receives on the main thread whether a file was deleted.
 */
interface DeleteResultListener {
	void onDeleteResult(boolean success);
}
