/*
 * Runs the setup wizard as a chain of page fragments shown in R.id.frame, with this activity as
 * each page's OnClickNextListener. Each onClickedNext call runs nextAction, which shows the page
 * for targetStage and moves targetStage one step ahead. The stage is saved across recreation so
 * the flow resumes where it stopped, and reaching FINISH opens the device list and closes the
 * wizard.
 */
package com.gallelor.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.gallelor.R;
import com.gallelor.devices.ActDeviceList;

public class ActSetup extends AppCompatActivity implements OnClickNextListener {
    private static final String TAG = ActSetup.class.getSimpleName();
    FragmentTransaction ft;
    /**
     * Page most recently shown: built by nextAction on a fresh step, or looked up in the frame
     * after recreation.
     */
    Fragment fragment;

    private enum FRAGMENT_STAGE {SETUP_1, SETUP_2, SETUP_3, SETUP_4, SETUP_5, SETUP_6, SETUP_7, SETUP_8, FINISH}

    /**
     * Names the page the next nextAction call will show, not the one on screen: starting at
     * SETUP_1, the first call shows FrgSetup1 and leaves SETUP_2 here.
     */
    private FRAGMENT_STAGE targetStage = FRAGMENT_STAGE.SETUP_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setup);
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores the shown page
            // itself, and building one here would replace it.
            nextAction();
        } else {
            // Recreated: the restored page is kept and handed this activity as its listener.
            targetStage = (FRAGMENT_STAGE) savedInstanceState.getSerializable("targetStage");
            fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
            ((FrgSetupBase) fragment).setOnClickNextListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the next click after recreation continues after the restored page instead of
        // starting over at SETUP_1.
        outState.putSerializable("targetStage", targetStage);
    }

    private void nextAction() {
        // Each case wires this activity as the new page's listener before the commit and advances
        // the stage; the stage after SETUP_7 is FINISH.
        switch (targetStage) {
            case SETUP_1:
                FrgSetup1 frgSetup1 = new FrgSetup1();
                frgSetup1.setOnClickNextListener(this);
                fragment = frgSetup1;
                targetStage = FRAGMENT_STAGE.SETUP_2;
                break;
            case SETUP_2:
                FrgSetup2 frgSetup2 = new FrgSetup2();
                frgSetup2.setOnClickNextListener(this);
                fragment = frgSetup2;
                targetStage = FRAGMENT_STAGE.SETUP_3;
                break;
            case SETUP_3:
                FrgSetup3 frgSetup3 = new FrgSetup3();
                frgSetup3.setOnClickNextListener(this);
                fragment = frgSetup3;
                targetStage = FRAGMENT_STAGE.SETUP_4;
                break;
            case SETUP_4:
                FrgSetup4 frgSetup4 = new FrgSetup4();
                frgSetup4.setOnClickNextListener(this);
                fragment = frgSetup4;
                targetStage = FRAGMENT_STAGE.SETUP_5;
                break;
            case SETUP_5 :
                FrgSetup5 frgSetup5 = new FrgSetup5();
                frgSetup5.setOnClickNextListener(this);
                fragment = frgSetup5;
                targetStage = FRAGMENT_STAGE.SETUP_6;
                break;
            case SETUP_6:
                FrgSetup6 frgSetup6 = new FrgSetup6();
                frgSetup6.setOnClickNextListener(this);
                fragment = frgSetup6;
                targetStage = FRAGMENT_STAGE.SETUP_7;
                break;
            case SETUP_7:
                FrgSetup7 frgSetup7 = new FrgSetup7();
                frgSetup7.setOnClickNextListener(this);
                fragment = frgSetup7;
                targetStage = FRAGMENT_STAGE.FINISH;
                break;
            case SETUP_8:
                FrgSetup8 frgSetup8 = new FrgSetup8();
                frgSetup8.setOnClickNextListener(this);
                fragment = frgSetup8;
                targetStage = FRAGMENT_STAGE.FINISH;
                break;
            case FINISH:
                // No page is built here: CLEAR_TOP clears activities above an existing
                // ActDeviceList, finish() drops the wizard, and the return skips the transaction
                // below.
                Intent intent = new Intent(ActSetup.this, ActDeviceList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
        }

        ft = getSupportFragmentManager().beginTransaction();
        // replace removes the page already in the frame, so one setup page is attached at a time.
        ft.replace(R.id.frame, fragment);
        ft.commit();
    }

    @Override
    public void onClickedNext() {
        Log.d(TAG, "onClickedNext: ");
        // Pages call this when their step is done, e.g. FrgSetup4 after finding an unsaved device
        // and FrgSetup5 after saving the name.
        nextAction();
    }
}
