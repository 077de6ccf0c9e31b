package com.gallelor.setup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gallelor.R;

/**
 * Base of every setup page. A page's Next button (R.id.btnNext) asks the listener for the next
 * page; a page may put its own click listener on mBtnNext, and a page without one leaves it null.
 */
public class FrgSetupBase extends Fragment {

    protected OnClickNextListener onClickNextListener;
    protected View mBtnNext;

    public void setOnClickNextListener(OnClickNextListener onClickNextListener) {
        this.onClickNextListener = onClickNextListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up only in this page's own view tree.
        mBtnNext = view.findViewById(R.id.btnNext);
        if (mBtnNext != null) {
            // Android keeps one click listener per view, so a page that sets its own on mBtnNext
            // after calling super replaces this one.
            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the listener may be set or replaced after the view
                    // exists. A click with none set does nothing.
                    if (onClickNextListener != null) {
                        onClickNextListener.onClickedNext();
                    }
                }
            });
        }
    }
}
