package com.gallelor.setup;

/**
 * Interface making a relation between Activity and each Fragment
 */
public interface OnClickNextListener {
    /**
     * Called by a fragment to ask the host to show the next setup stage.
     */
    void onClickedNext();
}
