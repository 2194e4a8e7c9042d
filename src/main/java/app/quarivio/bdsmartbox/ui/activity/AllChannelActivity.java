/*
 * Shows the full channel list as a grid and opens the chosen channel in VideoPlayerActivity.
 * onCreate wires up the toolbar, back handling and a pull-to-refresh that works only near the top
 * of the scroll view, then starts the first load. getPlayList clears the shared static list, shows
 * the progress bar and requests the channels asynchronously. Its callback stores the result in
 * both the instance list and the static allChannelsPublic, then either builds the grid through
 * showList or shows the not-found image. Private fields are reached through static helpers that
 * take the activity as their argument.
 */
package app.quarivio.bdsmartbox.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quarivio.bdsmartbox.R;
import app.quarivio.bdsmartbox.adapter.AllChannelAdapter;
import app.quarivio.bdsmartbox.model.AllChannel;
import app.quarivio.bdsmartbox.network.Api;
import app.quarivio.bdsmartbox.network.RetrofitClient;
import app.quarivio.bdsmartbox.utils.AppConfig;
import app.quarivio.bdsmartbox.utils.StoreData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllChannelActivity extends AppCompatActivity implements AllChannelAdapter.AllActionListener {

    private List<AllChannel> allChannels = new ArrayList<>();
    /**
     * Static, so it outlives any one activity instance. It is cleared at the start of each load
     * and replaced by the response list on success or by the list passed to showList.
     */
    public static List<AllChannel> allChannelsPublic = new ArrayList<>();

    private RecyclerView recyclerView;
    private GridLayoutManager glm;
    private LinearLayoutManager llm;
    private AllChannelAdapter allChannelAdapter;
    private ImageView imageViewNotFound;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private StoreData storeData;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_channel);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Live TV");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // allow back to parent
            getSupportActionBar().setDisplayShowHomeEnabled(true); // show or hide the default home button
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back); // set a custom icon for the default home button
        }
        // Disables itself and then dispatches back again, so the dispatcher falls through to the
        // default handling. Without setEnabled(false), the re-dispatch would reach this same
        // callback again.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        scrollView = findViewById(R.id.scrollView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        imageViewNotFound = findViewById(R.id.imageViewNotFound);
        progressBar = findViewById(R.id.progressBar);


        // Pull-to-refresh only while the list is scrolled near the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = getScrollView(AllChannelActivity.this).getScrollY();
                // Within 50 pixels of the top the swipe gesture is allowed: scrollY 30 enables it,
                // while 120 disables it so a downward drag scrolls the content instead.
                if (scrollY < 50) {
                    getSwipeRefreshLayout(AllChannelActivity.this).setEnabled(true);
                } else {
                    getSwipeRefreshLayout(AllChannelActivity.this).setEnabled(false);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPlayList(AllChannelActivity.this);
                // The swipe spinner is cleared straight away while the request is still running;
                // the progress bar shown by getPlayList marks the load instead.
                getSwipeRefreshLayout(AllChannelActivity.this).setRefreshing(false);
            }
        });

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.BLACK);

        getPlayList();

    }

    /**
     * The static accessors from here on take the activity as an argument and hand back or set its
     * private fields, and the anonymous callbacks use them.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(AllChannelActivity allChannelActivity) {
        return allChannelActivity.swipeRefreshLayout;
    }

    public static NestedScrollView getScrollView(AllChannelActivity allChannelActivity) {
        return allChannelActivity.scrollView;
    }

    public static void reloadPlayList(AllChannelActivity allChannelActivity) {
        allChannelActivity.reloadPlayList();
    }

    private void reloadPlayList() {
        getPlayList();
    }

    public static ImageView getImageViewNotFound(AllChannelActivity allChannelActivity) {
        return allChannelActivity.imageViewNotFound;
    }

    public static ProgressBar getProgressBar(AllChannelActivity allChannelActivity) {
        return allChannelActivity.progressBar;
    }

    private void showList(List<AllChannel> channels) {
        // An empty list hides the grid and shows the not-found image instead.
        if (channels.size() > 0) {
            allChannelsPublic = channels;
            recyclerView.setVisibility(View.VISIBLE);
            imageViewNotFound.setVisibility(View.GONE);
            // The layout manager and adapter are built anew on every non-empty load rather than
            // updated in place. The column count comes from AppConfig.CalNoOfColumns.
            int num = AppConfig.CalNoOfColumns(AllChannelActivity.this, 115);
            glm = new GridLayoutManager(AllChannelActivity.this, num);
            // With nested scrolling off, the NestedScrollView does the scrolling, and its scrollY
            // is what switches pull-to-refresh on and off.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(glm);
            allChannelAdapter = new AllChannelAdapter(AllChannelActivity.this, channels);
            recyclerView.setAdapter(allChannelAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            imageViewNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a raw List, and its elements are passed on unchecked as AllChannel.
     */
    public static void showChannelList(AllChannelActivity allChannelActivity, List channel) {
        allChannelActivity.showList(channel);
    }

    @Override
    public void onItemChannel(AllChannel channel, int pos) {
        // A null channel, or one missing its source URL or name, only shows a toast and opens
        // nothing.
        if (channel == null) {
            Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
        } else {
            // The source URL and the channel name must both be non-empty.
            if (channel.getSourceUrl() == null || channel.getSourceUrl().isEmpty() || channel.getChannelName() == null || channel.getChannelName().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
            } else {
                // The channel is passed as string extras, with the position sent as text: pos 3
                // becomes "3".
                Intent in = new Intent(AllChannelActivity.this, VideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source_url", channel.getSourceUrl());
                bundle.putString("category_name", channel.getCategoryName());
                bundle.putString("channel_name", channel.getChannelName());
                bundle.putString("channel_pos", String.valueOf(pos));
                in.putExtras(bundle);
                startActivity(in);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The Up arrow finishes the activity; the item still goes to super, and super's result is
        // returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getPlayList() {
        // Cleared before the request, so the static list stays empty until a successful response
        // arrives.
        allChannelsPublic.clear();
        getProgressBar(AllChannelActivity.this).setVisibility(View.VISIBLE);

        Api api = RetrofitClient.getInstance().getApi();

        // Retrofit runs the request off the main thread and on Android delivers both callbacks on
        // the main thread, so they can touch views directly.
        api.getAllChannel().enqueue(new Callback<List<AllChannel>>() {
            @Override
            public void onResponse(Call<List<AllChannel>> call, Response<List<AllChannel>> response) {
                // Hidden on every HTTP response, whether it succeeded or not.
                getProgressBar(AllChannelActivity.this).setVisibility(View.GONE);

                try {
                    // A non-success status or a null body falls through to the not-found image
                    // without a toast; only onFailure shows one.
                    if (response.isSuccessful() && response.body() != null) {
                        setAllChannels(AllChannelActivity.this, response.body());
                        allChannelsPublic = response.body();
                        // This emptiness check repeats the one in showList, so an empty body shows
                        // the not-found image either way.
                        if (getAllChannels(AllChannelActivity.this) != null && getAllChannels(AllChannelActivity.this).size() > 0) {
                            showChannelList(AllChannelActivity.this, response.body());

                        } else {
                            getRecyclerView(AllChannelActivity.this).setVisibility(View.GONE);
                            getImageViewNotFound(AllChannelActivity.this).setVisibility(View.VISIBLE);
                        }
                    } else {
                        getRecyclerView(AllChannelActivity.this).setVisibility(View.GONE);
                        getImageViewNotFound(AllChannelActivity.this).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response leaves the not-found state on
                    // screen.
                    getRecyclerView(AllChannelActivity.this).setVisibility(View.GONE);
                    getImageViewNotFound(AllChannelActivity.this).setVisibility(View.VISIBLE);
                    getProgressBar(AllChannelActivity.this).setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<List<AllChannel>> call, Throwable t) {
                getProgressBar(AllChannelActivity.this).setVisibility(View.GONE);
                // Only the toast and the hidden progress bar change here. The grid and image keep
                // their previous state, so a failed refresh still shows the last loaded list.
                Toast.makeText(getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Stores the given list reference itself; no copy is made.
     */
    public static void setAllChannels(AllChannelActivity allChannelActivity, List<AllChannel> allChannels) {
        allChannelActivity.allChannels = allChannels;
    }

    public static List getAllChannels(AllChannelActivity allChannelActivity) {
        return allChannelActivity.allChannels;
    }


    public static RecyclerView getRecyclerView(AllChannelActivity allChannelActivity) {
        return allChannelActivity.recyclerView;

    }
}
