/*
 * Plays a live channel stream with ExoPlayer and lets the user move through a channel list.
 * onCreate reads the URL, category, channel name and list position from saved state or intent
 * extras, finds the views, builds the player and passes the URL to initPlayer. initPlayer picks a
 * data source factory by URL scheme, builds a media source by inferred content type and starts
 * playback in landscape. The previous/next buttons, D-pad and channel keys, playback errors and
 * drawer picks all rewrite video_url, category_name, channel_name and currentChannelIndex, then
 * call initPlayer again. The drawer list comes from the shared channel list, or from a network
 * fetch when that list is empty.
 */
package app.quarivio.bdsmartbox.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.bdsmartbox.R;
import app.quarivio.bdsmartbox.adapter.SliderChannelAdapter;
import app.quarivio.bdsmartbox.model.AllChannel;
import app.quarivio.bdsmartbox.network.RetrofitClient;
import app.quarivio.bdsmartbox.utils.OnSwipeTouchListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the slider adapter's listener, so taps in the drawer list come back through
 * onItemSliderChannel and onItemSliderCurrentChannel.
 */
public class VideoPlayerActivity extends AppCompatActivity implements SliderChannelAdapter.AllActionListener {
    private ExoPlayer player;
    private ImageView imgFull, exo_play, exo_pause, imageView_grid_channel, imageView_resize_mode, imageViewNotFound;
    private RelativeLayout rlLayoutControl, rlVideoControl;
    private ProgressBar progressBar;
    public MediaItem mediaItem;
    /**
     * Tracks which branch the full-screen button runs next. initPlayer sets it to true on every
     * channel change, so the button's next tap takes the exit branch.
     */
    private boolean isLandScape = false;
    /**
     * Position in the five-step resize cycle run by the resize button. Each value names the mode
     * the next tap applies, not the mode now showing.
     */
    public int resizeModeIndex = 0;
    private DrawerLayout drawerLayoutFilter;
    private StyledPlayerView playerView;


    /**
     * URL of the channel now playing. It is saved across recreation and reused by onRetryClicked.
     */
    private String video_url;

    /**
     * Built in onCreate before the first initPlayer call, because buildDataSourceFactory(true)
     * reads it.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER;
    /**
     * Rebuilt by initPlayer for each URL and read by buildMediaSource. For SS, DASH and HLS it
     * fetches the media, and for other URLs it fetches the whole stream.
     */
    private DataSource.Factory mediaDataSourceFactory;

    //channel list
    private List<AllChannel> allChannels = new ArrayList<>();
    private RecyclerView recyclerViewSlider;
    private ImageView imageViewNotFoundSlider, imageViewNext, imageViewPrevious;
    private ProgressBar progressBarSlider;
    private SliderChannelAdapter sliderChannelAdapter;

    private TextView tvCategoryName;

    private LinearLayoutManager  llmSlider,llm;
    private GridLayoutManager glm;

    private RecyclerView recyclerView;

    /**
     * Index into allChannels of the channel now playing. It is the base for next/back stepping and
     * is saved under the key "currentView".
     */
    private int currentChannelIndex = 0;
    private String category_name = null;
    private String channel_name = null;
    public MediaSource mediaSource;


    /**
     * Window features must be requested before content is set, so requestWindowFeature comes ahead
     * of super.onCreate and setContentView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_video_player);

        Bundle extras = getIntent().getExtras();

        // After recreation, only the URL, names and index come back from the bundle. allChannels
        // keeps its empty initial list, so next/back do nothing until the drawer fetches channels.
        if (savedInstanceState != null) {
            video_url = savedInstanceState.getString("video_url");
            category_name=savedInstanceState.getString("category_name");
            channel_name=savedInstanceState.getString("channel_name");
            currentChannelIndex=savedInstanceState.getInt("currentView");

        }else {
            // Shares the list object held in AllChannelActivity's static field; it is not a copy.
            allChannels= AllChannelActivity.allChannelsPublic;
            // A missing or empty source_url leaves video_url null, so initPlayer returns at once
            // and only the error dialog shows. A channel_pos that is not a whole number makes
            // Integer.valueOf throw NumberFormatException.
            if (!extras.getString("source_url").isEmpty()) {
                video_url = extras.getString("source_url");
                if (!extras.getString("category_name", "").isEmpty()) {
                    category_name = extras.getString("category_name");
                }
                if (!extras.getString("channel_name").isEmpty()) {
                    channel_name = extras.getString("channel_name");
                }
                if (!extras.getString("channel_pos").isEmpty()) {
                    currentChannelIndex = Integer.valueOf(extras.getString("channel_pos"));
                }
            } else {
                errorDialog();
            }
        }

        //Get Channel List
        imageViewNotFound = findViewById(R.id.imageViewNotFound);
        recyclerViewSlider = findViewById(R.id.recyclerViewSlider);
        imageViewNotFoundSlider = findViewById(R.id.imageViewNotFoundSlider);
        progressBarSlider = findViewById(R.id.progressBarSlider);

        imgFull = findViewById(R.id.img_full_scr);
        imageView_resize_mode = findViewById(R.id.imageView_resize_mode);
        playerView = findViewById( R.id.player_view);
        progressBar = findViewById(R.id.progressBar);
        rlLayoutControl = findViewById(R.id.rlLayoutControl);
        rlVideoControl = findViewById(R.id.rlVideoControl);
        imageView_grid_channel = findViewById(R.id.imageView_grid_channel);
        exo_play = findViewById(R.id.exo_play);
        exo_pause = findViewById(R.id.exo_pause);

        // Shows the spinner until the player listener sees STATE_READY and swaps it for the pause
        // button.
        progressBar.setVisibility(View.VISIBLE);
        exo_play.setVisibility(View.GONE);
        exo_pause.setVisibility(View.GONE);

        //Drawer Layout
        drawerLayoutFilter = findViewById(R.id.drawerLayoutFilter);
        //Drawer Layout ID
        imageViewPrevious = findViewById(R.id.imageViewPrevious);
        imageViewNext = findViewById(R.id.imageViewNext);

        // Both step buttons stay visible even at the ends of the list. The step methods then do
        // nothing.
        imageViewPrevious.setVisibility( View.VISIBLE);
        imageViewNext.setVisibility( View.VISIBLE);

        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemChannelBack();
            }
        } );
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemChannelNext();
            }
        } );


        // Fed by the HTTP data sources built with useBandwidthMeter true, which report each
        // transfer to it.
        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(this).build();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);


        // The player is created once and reused. Each channel change clears its items and prepares
        // a new source on this same instance.
        player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        initPlayer( video_url );

        // The on-screen play and pause buttons swap visibility. The one showing tells onKeyDown
        // whether a media key should pause or play.
        exo_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (player != null) {
                    exo_play.setVisibility( View.GONE );
                    exo_pause.setVisibility( View.VISIBLE );
                    player.play();
                }
            }
        } );

        exo_pause.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    exo_play.setVisibility( View.VISIBLE );
                    exo_pause.setVisibility( View.GONE );
                    player.pause();
                }
            }
        } );

        imageView_grid_channel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerOpen();
            }
        } );

        // Any touch the swipe listener reports as onTouch toggles the channel drawer and also
        // brings up the playback controls.
        playerView.setOnTouchListener( new OnSwipeTouchListener( VideoPlayerActivity.this ) {
            @Override
            public void onTouch() {
                drawerOpen();
                playerView.showController();
            }
        } );

        // Drives the spinner, the play/pause buttons and keep-screen-on from the player state.
        player.addListener( new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == ExoPlayer.STATE_READY) {
                    exo_pause.setVisibility( View.VISIBLE );
                    exo_play.setVisibility( View.GONE );
                    progressBar.setVisibility( View.GONE );
                    playerView.setKeepScreenOn( true );
                } else if (state == ExoPlayer.STATE_BUFFERING) {
                    progressBar.setVisibility( View.VISIBLE );
                    // Re-arms playWhenReady on every buffering phase, so a stream that stalls and
                    // refills resumes by itself.
                    player.setPlayWhenReady( true );
                } else {
                    // STATE_IDLE and STATE_ENDED both land here and let the screen sleep.
                    progressBar.setVisibility( View.GONE );
                    playerView.setKeepScreenOn( false );
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // A failed stream jumps to the next channel. On the last channel onItemChannelNext
                // changes nothing, and playback simply stays stopped.
                onItemChannelNext();
            }
        } );

        imageView_resize_mode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles FIXED_WIDTH, FIXED_HEIGHT, FILL, FIT, ZOOM and back. For example, index 2
                // applies FILL and stores 3, so the next tap applies FIT. The full-screen button
                // and initPlayer change the mode without touching this index.
                if (resizeModeIndex == 0) {
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH );
                    resizeModeIndex = 1;
                    Toast.makeText( getApplicationContext(), "FIXED WIDTH", Toast.LENGTH_SHORT ).show();
                } else if (resizeModeIndex == 1) {
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT );
                    resizeModeIndex = 2;
                    Toast.makeText( getApplicationContext(), "FIXED HEIGHT", Toast.LENGTH_SHORT ).show();
                } else if (resizeModeIndex == 2) {
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FILL );
                    resizeModeIndex = 3;
                    Toast.makeText( getApplicationContext(), "FILL", Toast.LENGTH_SHORT ).show();
                } else if (resizeModeIndex == 3) {
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FIT );
                    resizeModeIndex = 4;
                    Toast.makeText( getApplicationContext(), "FIT", Toast.LENGTH_SHORT ).show();
                } else if (resizeModeIndex == 4) {
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_ZOOM );
                    resizeModeIndex = 0;
                    Toast.makeText( getApplicationContext(), "ZOOM", Toast.LENGTH_SHORT ).show();
                }
            }
        } );

        imgFull.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering full screen hides the navigation bar, locks landscape and fills with
                // RESIZE_MODE_FILL. Leaving keeps the status bar hidden, frees the orientation and
                // switches to FIXED_WIDTH.
                if (!isLandScape) {
                    imgFull.setImageDrawable( ContextCompat.getDrawable( getApplicationContext(), R.drawable.ic_expand ) );
                    VideoPlayerActivity.this.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    VideoPlayerActivity.this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams( params );
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FILL );
                    isLandScape = true;

                } else {
                    imgFull.setImageDrawable( ContextCompat.getDrawable( getApplicationContext(), R.drawable.ic_exit ) );
                    VideoPlayerActivity.this.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN );
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    VideoPlayerActivity.this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams( params );
                    playerView.setResizeMode( AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH );
                    isLandScape = false;
                }
            }
        } );
    }

    /**
     * Util.inferContentType decides the branch mostly from the URL: .ism maps to SS, .mpd to DASH,
     * .m3u8 to HLS and an rtsp scheme to RTSP. Anything else, rtmp URLs included, counts as OTHER
     * and goes to the progressive source. The media item is rebuilt from sourceUrl, not taken from
     * the mediaItem argument.
     */
    private MediaSource buildMediaSource(Uri uri, MediaItem mediaItem, String sourceUrl) {
        int type = Util.inferContentType(uri);
        MediaSource mediaSource;

        MediaItem sourceItem= MediaItem.fromUri( sourceUrl );

        switch (type) {
            case C.TYPE_SS:
                // Manifests for SS and DASH load through a factory built without the bandwidth
                // meter, while their segments use mediaDataSourceFactory.
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory), buildDataSourceFactory(false)).createMediaSource(sourceItem);
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(sourceItem);

                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(sourceItem);
                break;
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(sourceItem);

          case C.TYPE_RTSP:
              Log.d( "TAG", "TYPE_RTSP");
              // RTSP ignores mediaDataSourceFactory; RtspMediaSource opens its own connection.
              mediaSource = new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(uri));
              break;
            default:
                // Throws when inferContentType returns a type with no case here. The exception
                // leaves initPlayer before prepare and reaches the caller; only the step methods
                // catch it.
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
    }

    /**
     * Non-cancelable, so the user has to pick a button. The listeners carry 0 for the retry button
     * and 1 for the no button.
     */
    public void errorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder( VideoPlayerActivity.this );
        builder.setTitle( getResources().getString( R.string.msg_whoops ) );
        builder.setCancelable( false );
        builder.setMessage( getResources().getString( R.string.msg_failed ) );
        builder.setPositiveButton( getResources().getString( R.string.retry ), new VideoPlayerClickListener( this, 0 ) );
        builder.setNegativeButton( getResources().getString( R.string.no ), new VideoPlayerClickListener( this, 1 ) );
        builder.show();
    }

    /**
     * Reloads the last stored URL. If that URL is still null, initPlayer returns and nothing
     * plays.
     */
    public static void onRetryClicked(VideoPlayerActivity activity, DialogInterface dialog, int which) {
        activity.initPlayer( activity.video_url );
    }

    public static void onExitClicked(VideoPlayerActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * Only stops automatic playback; the player keeps its source, so resuming needs a play action.
     */
    @Override
    public final void onPause() {
        if (player != null) {
            player.setPlayWhenReady( false );
        }
        super.onPause();
    }

    /**
     * Releases the player. The field keeps pointing at the released instance.
     */
    @Override
    public final void onDestroy() {
        if (player != null) {
            player.setPlayWhenReady( false );
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    /**
     * On a remote, up/down step channels only while the drawer is closed. Once it is open they go
     * to the default handling. Left, right, enter and the menu keys all toggle the drawer. Keys
     * not listed return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!drawerLayoutFilter.isDrawerOpen( GravityCompat.START )) {
                    onItemChannelNext();
                    return true;
                }
                return super.onKeyDown( KeyEvent.KEYCODE_DPAD_UP, event );

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!drawerLayoutFilter.isDrawerOpen( GravityCompat.START )) {
                    onItemChannelBack();
                    return true;
                }
                return super.onKeyDown( KeyEvent.KEYCODE_DPAD_DOWN, event );

            case KeyEvent.KEYCODE_DPAD_LEFT:
                drawerOpen();
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                drawerOpen();
                return true;

            case KeyEvent.KEYCODE_ENTER:
                drawerOpen();
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open drawer. Otherwise it stops and releases the player
                // before leaving the screen.
                if (drawerLayoutFilter.isDrawerOpen( GravityCompat.START )) {
                    drawerLayoutFilter.closeDrawers();
                } else {
                    if (player != null) {
                        player.setPlayWhenReady( false );
                        player.stop();
                        player.release();
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_CHANNEL_UP:
                onItemChannelNext();
                return true;

            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                onItemChannelBack();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Play acts only when the play button is showing, so a second press while playing
                // changes nothing.
                if (exo_play.getVisibility() == View.VISIBLE) {
                    if (player != null) {
                        exo_play.setVisibility( View.GONE );
                        exo_pause.setVisibility( View.VISIBLE );
                        player.play();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Pauses while the pause icon is showing; otherwise PLAY_PAUSE acts as PLAY.
                if (exo_pause.getVisibility() == View.VISIBLE) {
                    if (player != null) {
                        exo_play.setVisibility( View.VISIBLE );
                        exo_pause.setVisibility( View.GONE );
                        player.pause();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    // Re-enters this method as KEYCODE_MEDIA_PLAY, so both keys share the
                    // visibility check.
                    return onKeyDown( KeyEvent.KEYCODE_MEDIA_PLAY, event );
                }
                return true;

            case KeyEvent.KEYCODE_MENU:
                drawerOpen();
                return true;

            case KeyEvent.KEYCODE_MEDIA_TOP_MENU:
                drawerOpen();
                return true;

            case KeyEvent.KEYCODE_TV_CONTENTS_MENU:
                drawerOpen();
                return true;

            case KeyEvent.KEYCODE_TV_MEDIA_CONTEXT_MENU:
                drawerOpen();
                return true;
        }

        return false;
    }

    /**
     * Restores the same four values onCreate already read from the bundle.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        video_url = savedInstanceState.getString("video_url");
        category_name=savedInstanceState.getString("category_name");
        channel_name=savedInstanceState.getString("channel_name");
        currentChannelIndex =savedInstanceState.getInt("currentView");
    }

    /**
     * The keys here must match those read in onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("video_url", video_url);
        outState.putString("category_name", category_name);
        outState.putString("channel_name", channel_name);
        outState.putInt("currentView", currentChannelIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * The bandwidth meter may be null, as when called through buildDataSourceFactory(false); that
     * HTTP source then reports no transfers.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(this, "ExoPlayerDemo"))
            .setTransferListener(bandwidthMeter);
    }

    /**
     * DefaultDataSource sends http and https URIs to the HTTP factory and handles local schemes
     * such as file and asset itself.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSource.Factory(this, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * true uses the shared BANDWIDTH_METER, false passes null.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private RtmpDataSource.Factory buildRtmpDataSourceFactory() {
        return new RtmpDataSource.Factory();
    }

    private void initPlayer(String newUrl) {
        // An empty source_url leaves nothing to play; the Whoops dialog says so.
        if (newUrl == null) return;
        // The data source factory follows each channel's scheme.
        if (newUrl.startsWith("rtmp://")) {
            mediaDataSourceFactory = buildRtmpDataSourceFactory();
        } else {
            mediaDataSourceFactory = buildDataSourceFactory(true);
        }
        // Controls hide after five seconds, a tap does not hide them, and they show by themselves
        // when playback needs attention.
        playerView.setControllerShowTimeoutMs(5000);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        mediaItem = MediaItem.fromUri( newUrl);

        // Clears the previous channel before the new source is set, then prepares asynchronously.
        // State changes come back through the listener added in onCreate.
        player.clearMediaItems();
        player.setMediaItem( mediaItem);
        mediaSource = buildMediaSource(Uri.parse( newUrl), mediaItem, newUrl);
        player.setMediaSource( mediaSource);
        playerView.setPlayer( player);
        player.prepare();

        // Each channel change forces full-screen landscape with FILL, whatever the user chose
        // before. isLandScape keeps the full-screen button in step.
        imgFull.setImageDrawable( ContextCompat.getDrawable( getApplicationContext(), R.drawable.ic_expand ) );
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (this.getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
        isLandScape = true;

        // Starts playback as soon as the source is ready, with no tap needed.
        player.setPlayWhenReady( true);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);


    }

    //Next Video
    public void onItemChannelNext() {
        try {
            Log.d( "TAG", "onItemCategoryNext" );
            // Advances only while a next entry exists. With 5 channels and currentChannelIndex 4, the
            // check 5 > 5 fails and nothing changes. Any exception from the list or the player is
            // swallowed, and the channel stays as it was.
            if (currentChannelIndex >= 0 && allChannels.size() != 0) {
                if (allChannels.size() > currentChannelIndex + 1) {
                    currentChannelIndex++;
                    video_url = allChannels.get( currentChannelIndex ).getSourceUrl();
                    category_name = allChannels.get( currentChannelIndex ).getCategoryName();
                    channel_name = allChannels.get( currentChannelIndex ).getChannelName();
                    initPlayer(video_url);
                }
            }
        } catch (Exception ex) {
        }
    }

    //Back Video
    public void onItemChannelBack() {
        // Steps back only from index 1 or higher in a list of at least two. For example, index 3
        // moves to 2 and plays it, while index 0 stays put. Exceptions are swallowed here as well.
        Log.d( "TAG", "onItemCategoryBack" );
        try {
            if (currentChannelIndex >= 1 && allChannels.size() >= 2) {
                if (allChannels.size() > currentChannelIndex - 1) {
                    currentChannelIndex--;
                    video_url = allChannels.get( currentChannelIndex ).getSourceUrl();
                    category_name = allChannels.get( currentChannelIndex ).getCategoryName();
                    channel_name = allChannels.get( currentChannelIndex ).getChannelName();
                    initPlayer(video_url);
                }
            }
        } catch (Exception ex) {
        }
    }



    //Channel List
    private   void drawerOpen() {
        // Toggles the drawer despite the name. Opening it rebuilds the list from allChannels when
        // that has entries and otherwise fetches from the network.
        if (drawerLayoutFilter.isDrawerOpen( GravityCompat.START )) {
            drawerLayoutFilter.closeDrawers();
        } else {
            drawerLayoutFilter.openDrawer( GravityCompat.START );
            if ( allChannels != null && allChannels.size() != 0) {
                showListSlider(allChannels);
            } else {
                getPlayListSlider();
            }
        }
    }

    //Get Channel List
    private void getPlayListSlider() {

        progressBarSlider.setVisibility( View.VISIBLE );
        // Runs asynchronously. Retrofit calls these callbacks on the main thread, so they may
        // touch views.
        RetrofitClient.getInstance().getApi().getAllChannel().enqueue( new Callback<List<AllChannel>>() {
            @Override
            public void onResponse(Call<List<AllChannel>> call, Response<List<AllChannel>> response) {
                progressBarSlider.setVisibility( View.GONE );

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // drawerOpen only fetches when allChannels is empty, so clear() acts on an
                        // empty list before the field is pointed at the response body.
                        allChannels.clear();
                        allChannels = response.body();
                        showListSlider(allChannels);
                    } else {
                        recyclerViewSlider.setVisibility( View.GONE );
                        imageViewNotFoundSlider.setVisibility( View.VISIBLE );
                    }
                } catch (Exception ex) {
                    recyclerViewSlider.setVisibility( View.GONE );
                    imageViewNotFoundSlider.setVisibility( View.VISIBLE );
                    progressBarSlider.setVisibility( View.GONE );
                }
            }

            @Override
            public void onFailure(Call<List<AllChannel>> call, Throwable t) {
                progressBarSlider.setVisibility( View.GONE );
                // A network failure leaves the recycler and not-found image as they were and only
                // shows a toast.
                Toast.makeText( getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG ).show();
            }
        } );
    }

    /**
     * Rebuilds the layout manager and adapter on every drawer opening. It resets
     * currentChannelIndex to 0, then moves it to the first entry whose name matches channel_name,
     * ignoring case. With no match or a null channel_name, the index stays 0, and next/back step
     * from the top of the list.
     */
    private void showListSlider(List<AllChannel> playsList) {
        if (playsList.size() > 0) {
            currentChannelIndex =0;
            if (playsList.get( currentChannelIndex )!= null) {
                if (playsList.get(  currentChannelIndex  ) != null && playsList.size() > 0) {
                    recyclerViewSlider.setVisibility( View.VISIBLE );
                    imageViewNotFoundSlider.setVisibility( View.GONE );
                    llm = new LinearLayoutManager(  VideoPlayerActivity.this  );
                    llm.setOrientation(RecyclerView.VERTICAL);
                    recyclerViewSlider.setNestedScrollingEnabled(false);
                    recyclerViewSlider.setLayoutManager( llm );

                    // channel_name goes to the adapter, which receives the name of the channel now
                    // playing.
                    sliderChannelAdapter =new SliderChannelAdapter( VideoPlayerActivity.this, playsList, channel_name);
                    recyclerViewSlider.setAdapter(sliderChannelAdapter);

                    recyclerViewSlider.scrollToPosition( currentChannelIndex );

                    if (channel_name != null && channel_name !="") {
                        for (int i = 0; i < playsList.size(); i++) {
                            if ((playsList.get( i ).getChannelName() != null && playsList.get( i ).getChannelName() != "")) {
                                if ((playsList.get( i ).getChannelName().equalsIgnoreCase( channel_name ))) {
                                    currentChannelIndex =i;
                                    recyclerViewSlider.scrollToPosition(  currentChannelIndex  );
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    recyclerViewSlider.setVisibility( View.GONE );
                    imageViewNotFoundSlider.setVisibility( View.VISIBLE );
                }
            } else {
                recyclerViewSlider.setVisibility( View.GONE );
                imageViewNotFoundSlider.setVisibility( View.VISIBLE );
            }
        } else {
            recyclerViewSlider.setVisibility( View.GONE );
            imageViewNotFoundSlider.setVisibility( View.VISIBLE );
        }
    }

    /**
     * item is the adapter position, so later next/back steps start from the picked channel. A pick
     * without a source URL only shows a toast and keeps the current channel.
     */
    @Override
    public void onItemSliderChannel(AllChannel allChannel, int item) {
        if (allChannel != null) {
            if (allChannel.getSourceUrl() != null) {
                if (drawerLayoutFilter.isDrawerOpen(GravityCompat.START)) {
                    drawerLayoutFilter.closeDrawers();
                }
                video_url = allChannel.getSourceUrl();
                category_name = allChannel.getCategoryName();
                channel_name = allChannel.getChannelName();
                currentChannelIndex = item;
                initPlayer(video_url);
            } else {
                Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records the position without starting playback. The next step or recreation then uses this
     * index.
     */
    @Override
    public void onItemSliderCurrentChannel(int item) {
        currentChannelIndex =item;
    }
}
