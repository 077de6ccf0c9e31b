/*
 * Callback for the header's left action; ActLiveProbe implements it by going back.
 */
package com.gallelor.interfaces;

public interface HeaderMenuCallback {

    void leftActionClick();
}
