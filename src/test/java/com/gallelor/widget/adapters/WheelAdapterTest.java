/*
 * Robolectric test of the two wheel adapters in this package. WheelAdapter works over a list of
 * strings, and AdapterWheel wraps a com.gallelor.widget.WheelAdapter. Both are asked for item
 * views by index, with a FrameLayout as parent.
 */
package com.gallelor.widget.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallelor.Host;
import com.gallelor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelAdapterTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.phone();
    }

    /** J28: each adapter's item view for an index shows that item's text; no view past the end. */
    @Test
    public void itemViewShowsItsText() {
        FrameLayout parent = new FrameLayout(app);
        WheelAdapter list = new WheelAdapter(app, new ArrayList<>(Arrays.asList("40", "41", "42")));
        // The first call passes a null convertView; the row returned holds its text in tv_name.
        View row = list.getItem(1, null, parent);
        assertEquals("41", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Passing the earlier row back as convertView must still show the new index's text.
        assertEquals("42", ((TextView) list.getItem(2, row, parent).findViewById(R.id.tv_name)).getText().toString());
        // The list has three items, so index 3 is past the end and gives null.
        assertNull(list.getItem(3, null, parent));
        AdapterWheel wheel = new AdapterWheel(app, new com.gallelor.widget.WheelAdapter() {
            public int getItemsCount() { return 2; }
            // Item 1 is null, to check how AdapterWheel shows a missing text.
            public String getItem(int index) { return index == 0 ? "Beef" : null; }
            public int getMaximumLength() { return 4; }
        });
        assertEquals("Beef", ((TextView) wheel.getItem(0, null, parent)).getText().toString());
        // A null item text comes out as empty text in the TextView.
        assertEquals("", ((TextView) wheel.getItem(1, null, parent)).getText().toString());
    }
}
