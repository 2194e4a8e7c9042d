/*
 * Home screen reached after login, combining a navigation drawer with two cards. onCreate builds
 * the toolbar and drawer, then starts two asynchronous requests. One copies the billing and
 * new-connection links into the shared StoreData. The other re-checks the stored line ID and
 * updates the accountVerification flag. Card taps and drawer items check the live network state,
 * and for the cards that flag too, before opening AllChannelActivity or WebPageLoaderActivity with
 * "title" and "url" extras. Theme items save the choice, set the AppCompat night mode and restart
 * the activity, while logout clears the stored login data and returns to LoginActivity.
 */
package app.quarivio.bdsmartbox.ui.activity;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.quarivio.bdsmartbox.R;
import app.quarivio.bdsmartbox.model.LoginResponse;
import app.quarivio.bdsmartbox.model.SettingResponse;
import app.quarivio.bdsmartbox.network.RetrofitClient;
import app.quarivio.bdsmartbox.utils.StoreData;

import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer listener, registered in onCreate, so every drawer tap arrives in
 * onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    // Declare Variable
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * progressBar follows the verification request and progressBar2 the settings request; each is
     * shown when its call is enqueued and hidden in both of its callbacks.
     */
    private ProgressBar progressBar, progressBar2;
    private CardView cardViewLiveTV, cardViewBDIX;
    /**
     * Fetched in onCreate before getSetting, getVerification and hideNavItem run, because all
     * three read or write it.
     */
    private StoreData storeData;

    /**
     * Starts true, so card taps made before the verification reply arrives are let through. Only a
     * successful HTTP reply sets it; non-2xx replies, exceptions and connection failures leave the
     * current value in place.
     */
    private boolean accountVerification = true;

    /**
     * Shows progressBar2 and asks the server for app settings, saving any links it returns into
     * StoreData for the drawer and card handlers to read later.
     */
    private void getSetting() {
        progressBar2.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance()
                .getApi()
                .getSetting()
                .enqueue(new Callback<SettingResponse>() {
                    @Override
                    public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                        progressBar2.setVisibility(View.GONE);
                        try {
                            if (response.isSuccessful()){
                                SettingResponse data = response.body();
                                // Each link is stored only when it is non-null and non-empty, so a
                                // blank value from the server keeps whatever link StoreData
                                // already held.
                                if (data.getData() != null){
                                    if (data.getData().getBillingLink() != null && !data.getData().getBillingLink().isEmpty()){
                                        storeData.setBilling(data.getData().getBillingLink());
                                    }

                                    if (data.getData().getNewConnectionLink() != null && !data.getData().getNewConnectionLink().isEmpty()){
                                        storeData.setNewConnection(data.getData().getNewConnectionLink());
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Reached when parsing throws, for example on a null body; the links
                            // stay unchanged and the bar, already hidden above, is hidden again.
                            progressBar2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingResponse> call, Throwable t) {
                        progressBar2.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Sends the stored line ID to the verification endpoint and turns the reply into the
     * accountVerification flag that the two cards consult.
     */
    private void getVerification() {
        progressBar.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance()
                .getApi()
                .userVerification(storeData.getLineID())
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            if (response.isSuccessful()){
                                LoginResponse data = response.body();
                                if (data.getData() != null){
                                    // Only a status equal to 1 passes; null, 0 or any other value,
                                    // say 2, falls to the else branch, which clears the flag and
                                    // shows the activation toast.
                                    if (data.getData().getStatus() != null && data.getData().getStatus() != 0 && data.getData().getStatus().equals(1)){
                                        // A passing status still needs a non-empty line ID in the
                                        // reply before the account counts as verified.
                                        if (data.getData().getLineid() != null && !data.getData().getLineid().isEmpty()){
                                            HomeActivity.setAccountVerified(HomeActivity.this, true);
                                        }else{
                                            HomeActivity.setAccountVerified(HomeActivity.this, false);
                                            Toast.makeText(HomeActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                        }
                                    }else{
                                        HomeActivity.setAccountVerified(HomeActivity.this, false);
                                        Toast.makeText(HomeActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    HomeActivity.setAccountVerified(HomeActivity.this, false);
                                    Toast.makeText(HomeActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // A non-2xx reply only shows a toast and does not touch the flag.
                                Toast.makeText(HomeActivity.this.getApplicationContext(), "Response Failed!. Try Again!", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(HomeActivity.this.getApplicationContext(), "Something going wrong. Try Again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(HomeActivity.this.getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
                    }
                });
    }




    /**
     * Offers only the theme the user can switch to. With dark mode stored as true, the dark item
     * is hidden and the light item shown, and the reverse otherwise. Running from both onCreate
     * and onStart keeps the menu in step with the stored preference.
     */
    private void hideNavItem(){
        // set the navigationView
        navigationView = this.findViewById(R.id.nav_view);

        // navigationView menu
        Menu nav_menu = navigationView.getMenu();

        // show only the theme item that can be switched to
        if(storeData.getDarkMode()){
            nav_menu.findItem(R.id.nav_dark_theme).setVisible(false);
            nav_menu.findItem(R.id.nav_light_theme).setVisible(true);
        }else{
            nav_menu.findItem(R.id.nav_dark_theme).setVisible(true);
            nav_menu.findItem(R.id.nav_light_theme).setVisible(false);
        }
    }

    /**
     * True only when there is an active network and it reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * The static accessors take the instance explicitly; the anonymous listeners call them with
     * HomeActivity.this to reach private state.
     */
    public static boolean isConnectedToNetwork(HomeActivity homeActivity){
        return homeActivity.isNetworkConnected();
    }
    public static boolean isAccountVerified(HomeActivity homeActivity){
        return homeActivity.accountVerification;
    }
    public static void setAccountVerified(HomeActivity homeActivity, boolean status){
        homeActivity.accountVerification = status;
    }
    public static StoreData getStoreData(HomeActivity homeActivity){
        return homeActivity.storeData;
    }
    public static ProgressBar getProgressBar2(HomeActivity homeActivity) {
        return homeActivity.progressBar2;
    }
    public static ProgressBar getProgressBar(HomeActivity homeActivity) {
        return homeActivity.progressBar;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters below: storeData and both progress bars must be assigned before getSetting
        // and getVerification run, since both show a bar at once and read storeData.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        this.storeData = StoreData.getInstance(this.getApplicationContext());

        //Toolbar
        toolbar = this.findViewById(R.id.toolbar);

        //Set Toolbar Title
        toolbar.setTitle(this.getResources().getString(R.string.app_name));
        this.setSupportActionBar(toolbar);

        // Drawer toggle on the toolbar
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the DrawerLayout, and syncState draws the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Navigation view
        navigationView = this.findViewById(R.id.nav_view);

        //Navigation item click listener
        navigationView.setNavigationItemSelectedListener(this);


        this.progressBar = this.findViewById(R.id.progressBar);
        this.progressBar2 = this.findViewById(R.id.progressBar2);

        this.cardViewLiveTV = this.findViewById(R.id.cardViewLiveTV);
        this.cardViewBDIX = this.findViewById(R.id.cardViewBDIX);

        // Both requests are in flight together and may complete in either order.
        getSetting();
        getVerification();
        hideNavItem();

        // On a TV-type device the Live TV card takes focus so remote or D-pad navigation starts on
        // it.
        UiModeManager modeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            this.cardViewLiveTV.requestFocus();
        }

        // The network check runs first, so with no connection the user sees "No Internet
        // Connection!" whatever the verification flag holds.
        this.cardViewLiveTV.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                if (HomeActivity.isConnectedToNetwork(HomeActivity.this)) {
                    if (HomeActivity.isAccountVerified(HomeActivity.this)) {
                        Intent intent = new Intent(HomeActivity.this, AllChannelActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(HomeActivity.this.getApplicationContext(), "Waiting For Account Verification!", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(HomeActivity.this.getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        this.cardViewBDIX.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                if (HomeActivity.isConnectedToNetwork(HomeActivity.this)) {
                    if (HomeActivity.isAccountVerified(HomeActivity.this)) {
                        Intent intent = new Intent(HomeActivity.this, WebPageLoaderActivity.class);
                        Bundle args = new Bundle();
                        args.putString("title", "BDIX FTP Server");
                        // The URL is whatever getSetting last saved as the new-connection link,
                        // the same value the New Connection drawer item opens.
                        args.putString("url", HomeActivity.getStoreData(HomeActivity.this).getNewConnection());
                        intent.putExtras(args);
                        startActivity(intent);
                    }else{
                        Toast.makeText(HomeActivity.this.getApplicationContext(), "Waiting For Account Verification!", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(HomeActivity.this.getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The theme items are refreshed each time the activity starts, including on return from
     * another screen.
     */
    @Override
    public final void onStart() {
        this.hideNavItem();
        super.onStart();
    }

    //Navigation drawer control
    // Logs out and returns to the login screen
    public void onLogout() {
        /*
        clear all data
         */
        // store data in StoreData
        this.storeData.setLogInStatus(false);
        // Clearing the line ID and user data, with login status set to false, stops
        // LoginActivity's start-up check from sending the user straight back here.
        this.storeData.setLineID(null);
        this.storeData.setUserData(0, null, null, null, null);

        // This activity is finished after the start, so Back from the login screen does not return
        // to Home.
        Intent intent = new Intent(this, LoginActivity.class);

        // start activity
        this.startActivity(intent);

        // finish current Activity
        this.finish();
    }
    /**
     * Starts a fresh HomeActivity and finishes this one, so the newly set night mode applies to
     * newly inflated views.
     */
    public void onModeChange(){
        // restart this activity to apply the theme
        Intent intent = new Intent(this, HomeActivity.class);
        // start activity
        this.startActivity(intent);

        // finish current Activity
        this.finish();
    }
    /**
     * Dispatches on the item ID. Unknown IDs do nothing, and every path, including those that
     * finished the activity, closes the drawer and returns true to mark the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Items Id
        int id = item.getItemId();

        // This item opens the channel list after only a network check; unlike the Live TV card, it
        // does not consult the verification flag.
        if(id == R.id.nav_apps_info){
            if (this.isNetworkConnected()){
                Intent intent = new Intent(this, AllChannelActivity.class);
                // start activity
                this.startActivity(intent);
            }else{
                Toast.makeText(this.getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
            }
        }else if(id == R.id.nav_exit){
            // Finishes this activity and every activity below it in the task that shares its
            // affinity.
            finishAffinity();
        }else if(id == R.id.nav_new_connection){
            if (this.isNetworkConnected()){
                Intent intent = new Intent(HomeActivity.this, WebPageLoaderActivity.class);
                Bundle args = new Bundle();
                args.putString("title", "New Connection");
                // The URL comes from StoreData and may be whatever it held before getSetting
                // finished.
                args.putString("url", storeData.getNewConnection());
                intent.putExtras(args);
                // start activity
                HomeActivity.this.startActivity(intent);
            }else{
                Toast.makeText(this.getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
            }
        }else if(id == R.id.nav_billing){
            if (this.isNetworkConnected()){
                Intent intent = new Intent(HomeActivity.this, WebPageLoaderActivity.class);
                Bundle args = new Bundle();
                args.putString("title", "Billing");
                args.putString("url", storeData.getBilling());
                intent.putExtras(args);
                // start activity
                HomeActivity.this.startActivity(intent);
            }else{
                Toast.makeText(this.getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
            }
        }else if(id == R.id.nav_dark_theme){
            // The preference is saved before the restart, so hideNavItem in the new instance
            // already sees the new value.
            storeData.setDarkMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            onModeChange();
        }else if(id == R.id.nav_light_theme){
            storeData.setDarkMode(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            onModeChange();
        }else if(id == R.id.nav_logout){
            onLogout();
        }

        // The drawer is closed after the item's action runs, even when that action has already
        // finished the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }







}
