/*
 * Reports the result of a setup step: success, or failure with an integer code.
 */
package com.gallelor.interfaces;

public interface OnInitBLEListener {

    void onSuccess();

    void onFailed(int errorCode);
}
