/*
 * Startup gate that applies the saved dark-mode choice, then fetches Firebase Remote Config and
 * decides whether to open HomeActivity or hold the user on a maintenance dialog. A
 * NetworkStateReceiver is registered in onCreate, unregistered in onPause and registered again in
 * onResume. Its callbacks keep isConnected current and show coloured snackbars. When the fetch
 * fails, isConnected decides whether the app still moves on to the home screen.
 */
package app.quarivio.bdsmartbox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.quarivio.bdsmartbox.network.NetworkStateReceiver;
import app.quarivio.bdsmartbox.ui.activity.HomeActivity;
import app.quarivio.bdsmartbox.utils.StoreData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class MainActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private ProgressBar progressBar;
    private FirebaseRemoteConfig remoteConfig;

    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set only by networkAvailable and networkUnavailable; the fetch-failure branch reads it to
     * decide whether to leave this screen.
     */
    private boolean isConnected = false;
    private boolean connectionSlow = false;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Becomes true only after a loss of connection, so the "Internet Connected!" snackbar appears
     * on reconnection and not on the first available callback.
     */
    private boolean showConnectedMessage = false;

    private StoreData storeData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        storeData = StoreData.getInstance(getApplicationContext());

        // The night mode is chosen before super.onCreate so it is already in place when AppCompat
        // sets up this activity.
        if (storeData.getDarkMode()) {
            //dark
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            //white
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The activity passes itself, which works because it implements
        // NetworkStateReceiverListener, the type the cast in startNetworkBroadcastReceiver
        // requires.
        startNetworkBroadcastReceiver(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Used as the minimum fetch interval in seconds, so fetches made within 8 seconds of the
        // previous one can be answered from the cached values.
        long cacheExpiration = 8;

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        
        // The boolean result of the task is not read; only success or failure drives the branch
        // below.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {

                    progressBar.setVisibility(View.GONE);

                    try {

                        // These keys are read from the values activated by fetchAndActivate. The
                        // other branch passes title, message and appAccess on to setDialog.
                        boolean serverMaintenance = remoteConfig.getBoolean("serverMaintenance");
                        boolean appAccess = remoteConfig.getBoolean("appAccess");
                        String message = remoteConfig.getString("message");
                        String title = remoteConfig.getString("title");

                        // When maintenance is off, the app opens the home screen. When it is on,
                        // it shows a blocking dialog and does not navigate on its own.
                        if (serverMaintenance == false) {

                            final Intent homeIntent = new Intent(MainActivity.this, HomeActivity.class);

                            // short delay before opening the home screen
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    // Pausing for 500 ms on a separate thread avoids blocking the
                                    // completion callback.
                                    try {
                                        sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Placed in finally so the home screen still opens if the
                                        // sleep is interrupted.
                                        startActivity(homeIntent);
                                        finish();
                                    }
                                }
                            };
                            thread.start();

                        } else {
                            setDialog(title, message, appAccess);
                        }
                    } catch (Exception e) {}

                } else {
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(findViewById(android.R.id.content),
                            Html.fromHtml("<font color=\"#ff1b1b\">Unable to connect to server.</font>"), Snackbar.LENGTH_LONG)
                            .show();
                    // A failed fetch moves on to the home screen only when a network-available
                    // callback has already arrived. Otherwise the user stays here, with the
                    // progress bar hidden and the error snackbar shown.
                    if (isConnected){
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    }
                }

                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {}
                });
            }
        });
    }

    private void setDialog(String title, String message, boolean appAccess) {

        // A null or empty remote value is replaced with a fixed fallback, so the dialog always
        // shows some title and message.
        title = title == null || title.isEmpty() ? "Important Notice" : title;
        message = message == null || message.isEmpty() ? "Keep Using This Apps" : message;

        // With appAccess true, the dialog offers both Exit and Home. With false, Exit is the only
        // button, so under maintenance the user cannot reach the home screen from here.
        if (appAccess) {
            // setCancelable(false) stops the back key and outside taps from dismissing the dialog,
            // so a button is the only way out.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("Exit Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("Home", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                            finish();
                        }
                    });
            builder.create();
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Exit Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
            builder.create();
            builder.show();
        }
    }

    @Override
    public final void onResume() {
        // Restores the registration that onPause removed, so network callbacks arrive only while
        // the activity is in the foreground.
        registerNetworkBroadcastReceiver(this);
        super.onResume();
    }

    @Override
    public final void onPause() {
        unregisterNetworkBroadcastReceiver(this);
        super.onPause();
    }

    public void startNetworkBroadcastReceiver(Context currentContext) {
        networkStateReceiver = new NetworkStateReceiver();
        // The cast throws ClassCastException if the given context does not implement the listener
        // interface.
        networkStateReceiver.addListener((NetworkStateReceiver.NetworkStateReceiverListener) currentContext);
        registerNetworkBroadcastReceiver(currentContext);
    }

    public void registerNetworkBroadcastReceiver(Context currentContext) {
        currentContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetworkBroadcastReceiver(Context currentContext) {
        // The null check covers the case where no receiver has been created yet.
        if (networkStateReceiver != null) {
            currentContext.unregisterReceiver(networkStateReceiver);
        }
    }

    @Override
    public void networkAvailable() {
        isConnected = true;
        // The flag is cleared before the snackbar is shown, so repeated available callbacks show
        // only one "connected" message per reconnection.
        if (showConnectedMessage) {
            showConnectedMessage = false;
            Snackbar.make(findViewById(android.R.id.content),
                    Html.fromHtml("<font color=\"#00E676\">Internet Connected!</font>"),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void networkUnavailable() {
        isConnected = false;
        // Arms the one-time reconnection message in networkAvailable.
        showConnectedMessage = true;
        Snackbar.make(findViewById(android.R.id.content),
                Html.fromHtml("<font color=\"#ff1b1b\">No Internet Connection!</font>"),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void networkTooSlow() {
        // The warning repeats on each slow callback until the user taps Hide. After that it stays
        // silent for the life of this activity instance.
        if (!connectionSlow) {
            Snackbar.make(findViewById(android.R.id.content),
                    Html.fromHtml("<font color=\"#FFEB3B\">Slow Internet Connection!</font>"),
                    Snackbar.LENGTH_LONG).setAction("Hide", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the only assignment of connectionSlow, so the warning cannot be
                    // switched back on without recreating the activity.
                    connectionSlow = true;
                }
            }).setActionTextColor(Color.parseColor("#FFFFFF")).show();
        }
    }

}
