package com.ixmetra.highspeedgo.option.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.stubs.AppHost;
import com.ixmetra.highspeedgo.stubs.AppServer;
import com.ixmetra.highspeedgo.views.dialog.ConfirmDownloadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A5 from the About screen: a newer server version offers the download, the same one says there is none. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void updateCheckOffersNewerVersionsOnly() throws Exception {
        AppServer server = AppHost.start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_update_check).performClick();
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDownloadDialog));

        server.versionCode = 1;
        try {
            about.findViewById(R.id.about_update_check).performClick();
            assertTrue(AppHost.await(() -> about.getString(R.string.about_update_check_noupdate)
                    .equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.versionCode = 2;
        }
    }
}
