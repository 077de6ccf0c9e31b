/*
 * Robolectric test that opens ActAboutUs and ActPopupOffer through Host.open with a null intent,
 * and checks that the header back button, Register and Skip each finish their activity.
 */
package com.gallelor.welcome;

import static org.junit.Assert.assertTrue;

import com.gallelor.Host;
import com.gallelor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActAboutUsTest {

    @Before
    public void setUp() {
        Host.phone();
    }

    /** J25: About's header back closes it; the offer's Register and Skip each close it. */
    @Test
    public void aboutAndOfferClose() {
        ActAboutUs about = Host.open(ActAboutUs.class, null);
        about.findViewById(R.id.ivHeaderMenu).performClick();
        assertTrue(about.isFinishing());
        // A fresh offer is opened for each button, because a click finishes the offer it is on.
        for (int button : new int[]{R.id.tvRegister, R.id.tvSkip}) {
            ActPopupOffer offer = Host.open(ActPopupOffer.class, null);
            offer.findViewById(button).performClick();
            assertTrue(offer.isFinishing());
        }
    }
}
