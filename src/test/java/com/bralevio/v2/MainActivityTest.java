/*
 * Launches MainActivity through AppLauncher with a source, a tab and a typeId. The tests then
 * check what it asks the backend, the rows it shows, its grid and focus behaviour, and how it
 * recovers from failure. backend.requests gives the paths and queries sent. rows gives the
 * adapter's content: the banner comes first, then each series title followed by its media.
 */
package com.bralevio.v2;

import static com.bralevio.v2.AppLauncher.fragment;
import static com.bralevio.v2.AppLauncher.launch;
import static com.bralevio.v2.AppLauncher.rows;
import static com.bralevio.v2.AppLauncher.serve;
import static com.bralevio.v2.AppLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bralevio.v2.view.TvRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServedApp {

    @Test
    public void launcherStartShowsFilterTabOfFirstSource() throws Exception {
        // With no source, tab or typeId, the filter tab of the first source opens. The loading
        // dialog must show before settle and be hidden after it.
        MainActivity activity = launch(null, null, null).get();
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loadingDialog));
        assertEquals("加载中", shadowOf(activity.loadingDialog).getMessage());
        settle(activity);

        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(backend.requests.containsAll(List.of("/itv/video/banner {source=itv}", "/itv/module/filter {source=itv}")));
        assertEquals(List.of("1 Harbour Lights, Iron Bay", "2 Hot", "3 Harbour Lights", "3 Night Train", "3 Paper Moon",
                "3 Cold Creek", "2 New", "3 Iron Bay", "3 Salt Road", "3 Blue Hour"), rows(activity));
        // Row 1 ("Hot") has a clickable title and row 6 ("New") does not; ClickTest relies on
        // this.
        assertTrue(fragment(activity).adapter.getItem(1).titleClick);
        assertFalse(fragment(activity).adapter.getItem(6).titleClick);
    }

    @Test
    public void otherTabAsksItsModuleWithTypeId() throws Exception {
        MainActivity activity = launch("itv", "module", "7").get();
        settle(activity);

        // Only one request is made here, because the module answer already carries the banner; the
        // filter tab asks for the banner separately.
        assertEquals(List.of("/itv/module/module {source=itv, typeId=7}"), backend.requests);
        assertEquals(List.of("1 Harbour Lights, Iron Bay", "2 Docs", "3 Salt Road"), rows(activity));
        assertFalse(fragment(activity).adapter.getItem(1).titleClick);
    }

    @Test
    public void gridColumnsFocusAndOffsetsFollowUiMode() throws Exception {
        MainActivity activity = launch("itv", "filter", "").get();
        settle(activity);
        TvRecyclerView rv = fragment(activity).binding.moduleRv;
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        // Span sizes 3, 3 and 1 make the banner and the series titles fill a whole row, while each
        // media takes one of the three columns.
        assertEquals(List.of(3, 3, 1), List.of(grid.getSpanSizeLookup().getSpanSize(0),
                grid.getSpanSizeLookup().getSpanSize(1), grid.getSpanSizeLookup().getSpanSize(2)));

        // the first media of a series may not pass focus left; the next one may
        View first = rv.findViewHolderForAdapterPosition(2).itemView;
        // A true return means the key was consumed, so focus stays on the first media of its
        // series. Position 3, the second media, lets the key through.
        assertTrue(first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertFalse(rv.findViewHolderForAdapterPosition(3).itemView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));

        View low = rv.findViewHolderForAdapterPosition(5).itemView;
        low.requestFocus();
        // Idling two seconds lets the focus scroll finish; the focused item must then end above
        // the list's end offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(low.getBottom() <= rv.getHeight() - rv.selectedItemOffsetEnd);

        // The qualifier applies only to activities launched after it, and they get 6 columns.
        RuntimeEnvironment.setQualifiers("+television");
        MainActivity tv = launch("itv", "filter", "").get();
        settle(tv);
        assertEquals(6, ((GridLayoutManager) fragment(tv).binding.moduleRv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void errorHidesLoadingAndResumeReloadsAnEmptyScreen() throws Exception {
        // With the server stopped, the request fails. The loading dialog must still close and the
        // error toast must show.
        backend.stop();
        ActivityController<MainActivity> controller = launch("itv", "movie", "");
        settle(controller.get());
        assertFalse(controller.get().loadingDialog.isShowing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());

        // The field is reassigned so that tearDown stops the new server.
        backend = serve("spider");
        // Resuming with an empty screen loads again. The second pause and resume finds rows and
        // sends nothing, so the count stays at one request.
        controller.pause().resume();
        settle(controller.get());
        assertEquals(List.of("1 Harbour Lights, Iron Bay", "2 Films", "3 Harbour Lights", "3 Night Train"), rows(controller.get()));
        controller.pause().resume();
        settle(controller.get());
        assertEquals(1, backend.requests.size());

        // The toast is reset so the next check can only see this launch's toast. For an unknown
        // tab the backend finds no series and answers 404.
        ShadowToast.reset();
        MainActivity unknown = launch("itv", "nothing", "").get();
        settle(unknown);
        assertFalse(unknown.loadingDialog.isShowing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
