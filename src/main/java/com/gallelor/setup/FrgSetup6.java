/*
 * Setup page with two buttons that pick between the C and F unit. The selected state starts from
 * PrefUtils.getIsCUnit. Each click selects its own button, clears the other and stores the choice
 * at once, so leaving the page needs no separate save.
 */
package com.gallelor.setup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gallelor.R;
import com.gallelor.util.PrefUtils;

public class FrgSetup6 extends FrgSetupBase {
    private static final String TAG = FrgSetup6.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_6, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        Button btnFUnit = view.findViewById(R.id.btnFUnit);
        Button btnCUnit = view.findViewById(R.id.btnCUnit);

        // Exactly one button starts selected, mirroring the stored flag.
        btnCUnit.setSelected(PrefUtils.getIsCUnit(getContext()));
        btnFUnit.setSelected(!PrefUtils.getIsCUnit(getContext()));

        btnCUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCUnit.setSelected(true);
                btnFUnit.setSelected(false);
                // Uses the activity as context so the stored flag is the same one getIsCUnit reads
                // later.
                PrefUtils.putIsCUnit(getActivity(), true);
            }
        });
        btnFUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCUnit.setSelected(false);
                btnFUnit.setSelected(true);
                PrefUtils.putIsCUnit(getActivity(), false);
            }
        });
    }
}
