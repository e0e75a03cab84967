/*
 * Clicks rows of the main screen's module list and checks the dialogs and the play intent that
 * follow, for the HTTP source "itv" and the spider source "osp_demo". row reads an item view from
 * the fragment's RecyclerView, and dialog reads the shadow of the newest AlertDialog. Each step
 * therefore settles after launch and after every click before it reads either.
 */
package com.bralevio.v2;

import static com.bralevio.v2.AppLauncher.fragment;
import static com.bralevio.v2.AppLauncher.launch;
import static com.bralevio.v2.AppLauncher.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClickTest extends ServedApp {

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out yet, so call
     * this only after settle.
     */
    static View row(MainActivity activity, int position) {
        return fragment(activity).binding.moduleRv.findViewHolderForAdapterPosition(position).itemView;
    }

    static ShadowAlertDialog dialog() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mediaOrBannerClickOpensDetailsAndEpisodePlays() throws Exception {
        // Each entry holds a source, the title of the media at row 2, and the id of its first
        // episode, which the play intent's data must contain. Only "itv" sends the play request to
        // the backend.
        for (String[] source : new String[][]{{"itv", "Harbour Lights", "m1e1"}, {"osp_demo", "Red Harbour", "d1e1"}}) {
            MainActivity activity = launch(source[0], "filter", "").get();
            settle(activity);
            row(activity, 2).performClick();
            settle(activity);
            assertEquals(source[1], dialog().getTitle());
            dialog().clickOnItem(0);
            settle(activity);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("video/*", intent.getType());
            assertTrue(intent.getDataString().contains(source[2]));
            assertEquals(source[0].equals("itv"), backend.requests.contains("/itv/video/play {id=" + source[2] + ", source=itv}"));

            ((ViewGroup) row(activity, 0)).getChildAt(0).performClick();
            settle(activity);
            // Row 0 is the banner, and its first child must open the same media's details.
            assertEquals(source[1], dialog().getTitle());
        }
    }

    @Test
    public void onlyTheClickableTitleOpensTheListPage() throws Exception {
        for (String[] source : new String[][]{{"itv", "Hot", "7"}, {"osp_demo", "Picks", "4"}}) {
            MainActivity activity = launch(source[0], "filter", "").get();
            settle(activity);
            row(activity, 1).performClick();
            settle(activity);
            assertEquals(source[1], dialog().getTitle());
            assertEquals(Integer.parseInt(source[2]), dialog().getItems().length);
            // The text is read before the click, because the click opens a new dialog titled with
            // this item.
            CharSequence chosen = dialog().getItems()[1];
            dialog().clickOnItem(1);
            settle(activity);
            assertEquals(chosen, dialog().getTitle());
        }

        // On the "movie" tab, row 1's title has no click listener. performClick returns false, no
        // dialog opens, and the latest dialog stays the same object.
        MainActivity activity = launch("itv", "movie", "").get();
        settle(activity);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(row(activity, 1).performClick());
        settle(activity);
        assertSame(latest, ShadowAlertDialog.getLatestAlertDialog());
    }
}
