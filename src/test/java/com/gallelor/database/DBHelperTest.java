package com.gallelor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gallelor.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /** J12 rule: a first-run copy of the food database that fails leaves no file behind, so the next start copies it. */
    @Test
    public void failedCopyIsCopiedAgain() {
        Application app = Host.phone();
        // The wrapper hands out the system's assets, which do not hold the food database, so the
        // first-run copy fails and the helper throws.
        ContextWrapper withoutDatabase = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        try {
            new DBHelper(withoutDatabase);
            fail("the failed copy was not reported");
        } catch (IllegalStateException expected) {
            // the copy failed, as it should without the asset
        }
        // Seventeen foods show that a later start, on the app's own assets, copied the database
        // afresh instead of keeping a broken file.
        assertEquals(17, SQLiteManager.getInstance().getMeatList(app).size());
    }
}
