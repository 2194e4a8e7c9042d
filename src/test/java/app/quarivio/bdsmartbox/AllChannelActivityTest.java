/*
 * Tests AllChannelActivity's channel grid against replies to the AllChannel call. Each test puts a
 * reply in TestServer.answers, then opens the activity through open(), which waits for the
 * progress bar to go. The test then checks the grid, the not-found image, toasts and the intent a
 * tap starts. setUp and tearDown bracket each test with TestServer.reset and closeAll.
 */
package app.quarivio.bdsmartbox;

import static app.quarivio.bdsmartbox.TestServer.idleUntil;
import static app.quarivio.bdsmartbox.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quarivio.bdsmartbox.ui.activity.AllChannelActivity;
import app.quarivio.bdsmartbox.ui.activity.VideoPlayerActivity;
import app.quarivio.bdsmartbox.utils.AppConfig;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllChannelActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        TestServer.closeAll();
    }

    private static AllChannelActivity open(MockResponse reply) throws Exception {
        // The reply is put in place before the launch, so the first request the grid makes gets
        // it.
        TestServer.answers.put("AllChannel", reply);
        AllChannelActivity grid = TestServer.launch(AllChannelActivity.class, null);
        // The progress bar going away marks that the reply, or its failure, has been handled; the
        // test waits for that rather than for a fixed time.
        idleUntil(() -> grid.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return grid;
    }

    private static RecyclerView cells(AllChannelActivity grid) {
        return grid.findViewById(R.id.recyclerView);
    }

    @Test
    public void channelsShowAsGridAndATapOpensThePlayer() throws Exception {
        // TestServer.channels() gives seven channels, as the counts below check.
        AllChannelActivity grid = open(json(TestServer.channels()));
        RecyclerView cells = cells(grid);
        assertEquals(View.VISIBLE, cells.getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.imageViewNotFound).getVisibility());
        assertEquals(7, cells.getAdapter().getItemCount());
        // The span count is compared with the column count AppConfig computes from the same
        // activity and 115, so the check follows the screen size rather than a fixed number.
        assertEquals(AppConfig.CalNoOfColumns(grid, 115), ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        // The public static list holds the same seven channels as the adapter.
        assertEquals(7, AllChannelActivity.allChannelsPublic.size());
        // A cell keeps its size once Picasso takes its icon.
        assertNotEquals(0, cells.getChildAt(0).getLayoutParams().width);

        // Tapping the second cell (index 1) makes channel_pos the string "1", and source_url the
        // server's absolute URL for that channel.
        cells.getChildAt(1).performClick();
        Intent player = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(TestServer.url("/media/news.mp4"), player.getStringExtra("source_url"));
        assertEquals("News", player.getStringExtra("category_name"));
        assertEquals("News 24", player.getStringExtra("channel_name"));
        assertEquals("1", player.getStringExtra("channel_pos"));

        // The toolbar's home item finishes the grid.
        shadowOf(grid).clickMenuItem(android.R.id.home);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void namelessChannelToasts() throws Exception {
        // A channel with an empty name is tapped through its card view and only gets a toast; no
        // player is started.
        AllChannelActivity grid = open(json("[{\"channel_name\":\"\",\"source_url\":\"http://x.test/a.m3u8\"}]"));
        cells(grid).getChildAt(0).findViewById(R.id.cardViewItem).performClick();
        assertEquals("Data Not Found!. Try Again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void emptyOrFailedRepliesShowNotFoundAndPullReloads() throws Exception {
        // An empty array hides the grid and shows the not-found image.
        AllChannelActivity grid = open(json("[]"));
        assertEquals(View.GONE, cells(grid).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.imageViewNotFound).getVisibility());

        TestServer.answers.put("AllChannel", json(TestServer.channels()));
        // SwipeRefreshLayout offers no public way to fire its listener. Reflection therefore reads
        // the private mListener field and calls onRefresh directly, as a pull gesture would. This
        // depends on the library keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // The second reply was queued before the refresh, so the grid comes back with all seven
        // channels.
        idleUntil(() -> cells(grid).getVisibility() == View.VISIBLE);
        assertEquals(7, cells(grid).getAdapter().getItemCount());
        assertEquals(View.GONE, grid.findViewById(R.id.imageViewNotFound).getVisibility());

        // A 500 status leads to the same not-found state as an empty list; it is checked on a
        // second grid opened in the same test.
        AllChannelActivity failed = open(new MockResponse().setResponseCode(500));
        assertEquals(View.GONE, cells(failed).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.imageViewNotFound).getVisibility());
    }

    @Test
    public void connectionFailureToasts() throws Exception {
        // DISCONNECT_AT_START drops the connection with no reply, which takes the failure path and
        // shows the connection toast.
        open(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals("Connection Error!\nTry Again", ShadowToast.getTextOfLatestToast());
    }
}
