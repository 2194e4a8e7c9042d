/*
 * Turns connectivity changes into calls on registered listeners, using two pieces of shared state:
 * connected, which is null until first known, and tooSlow. On API 24 and up, the first broadcast
 * that has extras registers a default-network callback. That callback updates the state on a
 * system thread and posts notifyStateToAll to the main thread. On older versions, each broadcast
 * reads the active network and notifies at once. A listener added later gets the current state
 * immediately, and nothing is reported while connected is still null.
 */
package app.quarivio.bdsmartbox.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Tracks the last known connectivity and link speed and reports them to the registered listeners
 * as they become known.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Only onCapabilitiesChanged changes this, so on versions below API 24 it stays false.
     */
    public Boolean tooSlow = false;
    public final ArrayList<NetworkStateReceiverListener> listeners = new ArrayList<>();
    /**
     * Null means no state is known yet, and notifyState sends nothing to listeners until it is
     * set.
     */
    public Boolean connected = null;
    /**
     * Set once the default network callback is registered, so later broadcasts don't add more.
     */
    private boolean callbackRegistered = false;
    /**
     * Bound to the main looper so that state set on the callback thread reaches listeners on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is ignored entirely, so it neither registers the callback nor
        // reports any state.
        if (intent == null || intent.getExtras() == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    if (!callbackRegistered){
                        // One callback for the receiver's life. It fires on another thread, so it
                        // reports each state to the listeners on the main thread once it has set it.
                        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(@NonNull Network network) {
                                super.onAvailable(network);
                                connected = true;
                                mainHandler.post(NetworkStateReceiver.this::notifyStateToAll);
                            }

                            @Override
                            public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
                                super.onBlockedStatusChanged(network, blocked);
                            }

                            @Override
                            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                                super.onCapabilitiesChanged(network, networkCapabilities);
                                // A downstream estimate below 150 kbps counts as too slow: 100
                                // sets tooSlow, while 150 or more clears it.
                                if (networkCapabilities.getLinkDownstreamBandwidthKbps() < 150){
                                    tooSlow = true;
                                }else {
                                    tooSlow = false;
                                }
                                mainHandler.post(NetworkStateReceiver.this::notifyStateToAll);
                            }

                            @Override
                            public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                                super.onLinkPropertiesChanged(network, linkProperties);
                            }

                            @Override
                            public void onLosing(@NonNull Network network, int maxMsToLive) {
                                super.onLosing(network, maxMsToLive);
                            }

                            @Override
                            public void onLost(@NonNull Network network) {
                                super.onLost(network);
                                connected = false;
                                mainHandler.post(NetworkStateReceiver.this::notifyStateToAll);
                            }

                            @Override
                            public void onUnavailable() {
                                super.onUnavailable();
                                connected = false;
                                mainHandler.post(NetworkStateReceiver.this::notifyStateToAll);
                            }

                        });
                        // Set only after registration returns; if it throws, the flag stays false
                        // and the next broadcast tries again.
                        callbackRegistered = true;
                    }
                }catch (Exception e){

                }
            }else {
                try {
                    // Connected only when the active network is CONNECTED, and false when the
                    // broadcast carries the no-connectivity extra. Otherwise the previous value
                    // stands, which may still be null.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                    } else
                    if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        connected = false;
                    }
                }catch (Exception e){

                }
                // Notifies on every broadcast, even when nothing changed.
                notifyStateToAll();
            }
        }else {
            // Without a ConnectivityManager the device is treated as offline and listeners are
            // told at once.
            connected = false;
            notifyStateToAll();
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null || listener == null) return;
        // Each listener gets exactly one of available or unavailable, and then networkTooSlow as
        // well when tooSlow is set. A slow link that is up therefore reports both available and
        // too slow.
        if (connected == true) {
            listener.networkAvailable();
        } else listener.networkUnavailable();
        if (tooSlow == true){
            listener.networkTooSlow();
        }
    }

    private void notifyStateToAll() {
        for (NetworkStateReceiverListener listener : listeners) notifyState(listener);
    }

    /**
     * Reports the current state right after adding, so a late listener need not wait for the next
     * change. Duplicates are not checked, and a listener added twice is notified twice.
     */
    public void addListener(NetworkStateReceiverListener l) {
        listeners.add(l);
        notifyState(l);
    }

    public void removeListener(NetworkStateReceiverListener l) {
        listeners.remove(l);
    }

    public interface NetworkStateReceiverListener {
        public void networkAvailable();
        public void networkUnavailable();
        public void networkTooSlow();
    }
}
