/*
 * Tests the player screen against the stub server's channel table, served as the AllChannel answer
 * with media URLs pointing at the mock server. Most tests open AllChannelActivity, tap a cell and
 * launch VideoPlayerActivity with the intent the grid started, so the player receives the same
 * extras and list as in the app. Assertions read the current media item's URI from the ExoPlayer
 * inside the StyledPlayerView. They cover controller visibility, key and button navigation, the
 * channel drawer, resize and full screen, the empty-source dialog and recreation.
 * TestServer.closeAll destroys what each test launched.
 */
package app.quarivio.bdsmartbox;

import static app.quarivio.bdsmartbox.TestServer.idleUntil;
import static app.quarivio.bdsmartbox.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.bdsmartbox.ui.activity.AllChannelActivity;
import app.quarivio.bdsmartbox.ui.activity.VideoPlayerActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // channels() replaces "{base}" with the server URL, so every channel's HTTP media is
        // fetched from the mock server; the grid and the drawer both read this answer.
        TestServer.answers.put("AllChannel", json(TestServer.channels()));
    }

    @After
    public void tearDown() {
        TestServer.closeAll();
    }

    /**
     * Two activities are launched per call, the grid and the player; both are destroyed by
     * tearDown.
     */
    private static VideoPlayerActivity play(int position) throws Exception {
        return TestServer.launch(VideoPlayerActivity.class, tap(position));
    }

    /** Opens the grid and taps the channel at this position, as the app does; gives the player's intent. */
    private static Intent tap(int position) throws Exception {
        AllChannelActivity grid = TestServer.launch(AllChannelActivity.class, null);
        RecyclerView cells = grid.findViewById(R.id.recyclerView);
        // The adapter is only set once the AllChannel reply arrives on the main looper.
        idleUntil(() -> cells.getAdapter() != null);
        // Scrolling first lets a far position such as 6 get a laid-out view holder before it is
        // clicked.
        cells.scrollToPosition(position);
        idleUntil(() -> cells.findViewHolderForAdapterPosition(position) != null);
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes the intent rather than peeking, so a later call on the same grid would see the
        // next one.
        return shadowOf(grid).getNextStartedActivity();
    }

    private static Player player(VideoPlayerActivity activity) {
        return ((StyledPlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    private static String playing(VideoPlayerActivity activity) {
        // The URI of the media item the player holds, which lets tests compare channels by their
        // stream address.
        return player(activity).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static int visibility(VideoPlayerActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Runs the drawer's slide to its end; a frame on a device would. */
    private static void settle(DrawerLayout drawer, boolean open) throws Exception {
        idleUntil(() -> {
            // computeScroll advances the drawer's slide one step; without it the drawer never
            // reaches its open or closed state in the test.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    @Test
    public void servedStreamReachesReadyAndPlaysAndPauses() throws Exception {
        VideoPlayerActivity activity = play(0);
        // Position 0 is the HLS channel, and the player asks for landscape on start.
        assertEquals(TestServer.url("/media/sports/index.m3u8"), playing(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The app's bar is the player's controller, in place of ExoPlayer's own.
        StyledPlayerView view = activity.findViewById(R.id.player_view);
        assertNotNull(view.findViewById(R.id.rlVideoControl));
        assertNull(activity.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play_pause));
        // Waits for READY before checking controls, since the progress bar and pause button change
        // only once the stream is prepared.
        idleUntil(() -> player(activity).getPlaybackState() == Player.STATE_READY);
        assertEquals(1, player(activity).getMediaItemCount());
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_pause));
        assertEquals(View.GONE, visibility(activity, R.id.exo_play));

        activity.findViewById(R.id.exo_pause).performClick();
        assertFalse(player(activity).getPlayWhenReady());
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_play));
        // MEDIA_PLAY resumes, and each MEDIA_PLAY_PAUSE toggles; the final pause and play clicks
        // end with playback requested.
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, null);
        assertTrue(player(activity).getPlayWhenReady());
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_pause));
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null);
        assertFalse(player(activity).getPlayWhenReady());
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null);
        assertTrue(player(activity).getPlayWhenReady());
        activity.findViewById(R.id.exo_pause).performClick();
        activity.findViewById(R.id.exo_play).performClick();
        assertTrue(player(activity).getPlayWhenReady());
    }

    @Test
    public void nextAndPreviousStayInsideTheList() throws Exception {
        VideoPlayerActivity activity = play(0);
        // At the first channel, previous and DPAD_DOWN both leave the channel unchanged.
        activity.findViewById(R.id.imageViewPrevious).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        assertEquals(TestServer.url("/media/sports/index.m3u8"), playing(activity));

        activity.findViewById(R.id.imageViewNext).performClick();
        assertEquals(TestServer.url("/media/news.mp4"), playing(activity));
        // From index 1, DPAD_UP and CHANNEL_UP each move forward one channel, reaching index 3;
        // CHANNEL_DOWN then steps back to index 2.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, null);
        assertEquals(TestServer.url("/media/kids.mp4"), playing(activity));
        activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_DOWN, null);
        assertEquals(TestServer.url("/media/music.wav"), playing(activity));

        // Position 6 is the last of the seven channels, so next keeps the RTMP channel.
        VideoPlayerActivity last = play(6);
        last.findViewById(R.id.imageViewNext).performClick();
        assertEquals("rtmp://localhost/live/world", playing(last));
    }

    @Test
    public void playbackErrorMovesToTheNextChannel() throws Exception {
        // The channel at position 5 is expected to fail and the player to move on to position 6,
        // the last one.
        VideoPlayerActivity activity = play(5);
        // The RTSP stand-in fails, then the RTMP stand-in of the next channel.
        idleUntil(() -> playing(activity).equals("rtmp://localhost/live/world"));
        // The error on the last channel stays, because there is no next channel to move to.
        idleUntil(() -> player(activity).getPlayerError() != null);
        assertEquals("rtmp://localhost/live/world", playing(activity));

        // Opened on the RTMP channel, the HTTP channel after it plays to its end through an HTTP
        // data source.
        JsonArray all = JsonParser.parseString(TestServer.channels()).getAsJsonArray();
        // A two-channel list, RTMP at 0 and the news MP4 at 1, so the failure path moves from RTMP
        // to an HTTP stream.
        JsonArray rtmpFirst = new JsonArray();
        rtmpFirst.add(all.get(6));
        rtmpFirst.add(all.get(1));
        TestServer.answers.put("AllChannel", json(rtmpFirst.toString()));
        VideoPlayerActivity fromRtmp = play(0);
        idleUntil(() -> playing(fromRtmp).equals(TestServer.url("/media/news.mp4")));
        // Waits for either outcome, so a failure shows as an assertion on the error instead of a
        // timeout.
        idleUntil(() -> player(fromRtmp).getPlaybackState() == Player.STATE_ENDED || player(fromRtmp).getPlayerError() != null);
        assertNull(player(fromRtmp).getPlayerError());
    }

    @Test
    public void drawerListsChannelsHighlightsTheCurrentAndSwitches() throws Exception {
        VideoPlayerActivity activity = play(2);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayoutFilter);
        // The grid icon opens the drawer, and settle runs the slide to its end.
        activity.findViewById(R.id.imageView_grid_channel).performClick();
        settle(drawer, true);
        RecyclerView list = activity.findViewById(R.id.recyclerViewSlider);
        idleUntil(() -> list.getChildCount() > 2);
        // The drawer lists all seven channels; the serial is the position plus one followed by a
        // dot, so position 2 shows "3.".
        assertEquals(7, list.getAdapter().getItemCount());
        View current = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("3.", ((TextView) current.findViewById(R.id.tvSerial)).getText().toString());
        assertEquals("Music Box", ((TextView) current.findViewById(R.id.tvChannelName)).getText().toString());
        // Only the current channel gets the focus background; other rows such as position 0 get
        // the transparent one.
        assertEquals(R.drawable.focus_background_slider, shadowOf(current.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_trans,
                shadowOf(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());

        // Tapping a row closes the drawer and switches to that channel, and next then continues
        // from it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyChannel).performClick();
        settle(drawer, false);
        assertEquals(TestServer.url("/media/sports/index.m3u8"), playing(activity));
        activity.findViewById(R.id.imageViewNext).performClick();
        assertEquals(TestServer.url("/media/news.mp4"), playing(activity));

        // MENU opens the drawer; the first BACK only closes it, and a second BACK finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        settle(drawer, true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle(drawer, false);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerFetchesTheListWhenItHasNone() throws Exception {
        // A second channel of the same name follows; only the first is the current one.
        JsonArray all = JsonParser.parseString(TestServer.channels()).getAsJsonArray();
        // Copies channel 1 over index 2, so two rows share the name "News 24".
        all.set(2, all.get(1));
        TestServer.answers.put("AllChannel", json(all.toString()));
        // A channel without a category, as the grid passes it.
        Intent intent = new Intent().putExtra("source_url", TestServer.url("/media/news.mp4"))
                .putExtra("category_name", (String) null).putExtra("channel_name", "News 24").putExtra("channel_pos", "1");
        // Launched directly, not from the grid, so the player has no channel list of its own yet.
        VideoPlayerActivity activity = TestServer.launch(VideoPlayerActivity.class, intent);
        // A touch on the player view is expected to lead to the drawer list being filled by a
        // fresh AllChannel request.
        activity.findViewById(R.id.player_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        RecyclerView list = activity.findViewById(R.id.recyclerViewSlider);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertTrue(TestServer.requests.contains("/api?apicall=AllChannel&key=apikeyapikey"));
        // channel_pos "1" makes row 1 the current one; row 2, with the same name, keeps the
        // transparent background.
        assertEquals(R.drawable.focus_background_slider,
                shadowOf(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());
        idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(R.drawable.background_trans,
                shadowOf(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());
    }

    @Test
    public void resizeCyclesAndFullScreenToggles() throws Exception {
        VideoPlayerActivity activity = play(1);
        StyledPlayerView view = activity.findViewById(R.id.player_view);
        // Each click moves to the next of five modes and shows its name; the sixth click wraps
        // back to FIXED WIDTH.
        String[] toasts = {"FIXED WIDTH", "FIXED HEIGHT", "FILL", "FIT", "ZOOM", "FIXED WIDTH"};
        int[] modes = {AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT,
                AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_FIT,
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH};
        for (int i = 0; i < toasts.length; i++) {
            activity.findViewById(R.id.imageView_resize_mode).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(modes[i], view.getResizeMode());
        }

        ImageView full = activity.findViewById(R.id.img_full_scr);
        // The first click shows the exit icon and unlocks orientation; the second restores the
        // expand icon and landscape.
        full.performClick();
        assertEquals(R.drawable.ic_exit, shadowOf(full.getDrawable()).getCreatedFromResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        full.performClick();
        assertEquals(R.drawable.ic_expand, shadowOf(full.getDrawable()).getCreatedFromResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void emptySourceShowsWhoopsWithRetryAndNo() throws Exception {
        // All extras are empty strings, so there is no stream to play and the whoops dialog
        // appears during launch.
        Intent intent = new Intent().putExtra("source_url", "").putExtra("category_name", "")
                .putExtra("channel_name", "").putExtra("channel_pos", "");
        VideoPlayerActivity activity = TestServer.launch(VideoPlayerActivity.class, intent);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestServer.showsText(dialog.getWindow().getDecorView(), activity.getString(R.string.msg_whoops)));
        assertEquals(activity.getString(R.string.msg_failed), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button, the retry, dismisses the dialog and leaves the activity open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());

        VideoPlayerActivity again = TestServer.launch(VideoPlayerActivity.class, intent);
        AlertDialog whoops = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button finishes the activity.
        whoops.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(again::isFinishing);
    }

    @Test
    public void recreationKeepsTheChannel() throws Exception {
        // Built directly rather than through TestServer.launch, so the test owns this controller
        // and destroys it itself at the end.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, tap(0)).setup();
        VideoPlayerActivity activity = controller.get();
        activity.findViewById(R.id.imageViewNext).performClick();
        // Turning the screen, as the player asks, keeps the activity and its player.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swaps width and height to model turning the screen to landscape.
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The same instance after configurationChange means the activity handled the change itself
        // instead of being recreated.
        assertSame(activity, controller.get());
        // recreate builds a new instance, which is expected to come back on the news channel
        // chosen before.
        controller.recreate();
        VideoPlayerActivity recreated = controller.get();
        assertEquals(TestServer.url("/media/news.mp4"), playing(recreated));
        controller.pause().stop().destroy();
    }
}
