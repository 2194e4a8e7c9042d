/*
 * Login screen that takes a customer ID and verifies it with the server. On success it records the
 * returned line ID and the logged-in status in StoreData, then moves to HomeActivity. onCreate
 * also fetches the billing and new-connection links, fills in the last remembered ID, and forwards
 * straight to HomeActivity when StoreData already reports a login. The keyboard Done action and
 * the submit button run the same flow. It rejects empty trimmed input, saves or clears the
 * remembered ID according to the checkbox, shows the progress bar and enqueues the verification
 * call. The static getters give the anonymous listeners access to the private fields.
 */
package app.quarivio.bdsmartbox.ui.activity;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.quarivio.bdsmartbox.R;
import app.quarivio.bdsmartbox.model.LoginResponse;
import app.quarivio.bdsmartbox.model.SettingResponse;
import app.quarivio.bdsmartbox.network.RetrofitClient;
import app.quarivio.bdsmartbox.utils.StoreData;

import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity{
    private Button btnSubmit;
    private TextInputEditText inputPhone;
    private TextView tvNewCustomer, tvDeveloped;
    private CheckBox checkboxRememberMe;
    private ProgressBar progressBar;
    /**
     * Set in onCreate before getSetting or any listener runs; every handler below reaches it
     * through getStoreData.
     */
    private StoreData storeData;

    /**
     * Same settings fetch as on the home screen, but with no progress indicator and no message on
     * any failure. Each link is saved only when it is non-empty, so the new-customer link can use
     * it.
     */
    private void getSetting() {
        RetrofitClient.getInstance()
                .getApi()
                .getSetting()
                .enqueue(new Callback<SettingResponse>() {
                    @Override
                    public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                        try {
                            if (response.isSuccessful()){
                                SettingResponse data = response.body();
                                if (data.getData() != null){
                                    if (data.getData().getBillingLink() != null && !data.getData().getBillingLink().isEmpty()){
                                        LoginActivity.getStoreData(LoginActivity.this).setBilling(data.getData().getBillingLink());
                                    }

                                    if (data.getData().getNewConnectionLink() != null && !data.getData().getNewConnectionLink().isEmpty()){
                                        LoginActivity.getStoreData(LoginActivity.this).setNewConnection(data.getData().getNewConnectionLink());
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Nothing TO DO....
                        }
                    }

                    // A connection failure is ignored, so the previously stored links stay in use.
                    @Override
                    public void onFailure(Call<SettingResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * The static getters take the instance explicitly so the anonymous listeners and callbacks can
     * reach the private fields.
     */
    public static StoreData getStoreData(LoginActivity loginActivity) {
        return loginActivity.storeData;
    }
    public static ProgressBar getProgressBar(LoginActivity loginActivity) {
        return loginActivity.progressBar;
    }
    public static TextInputEditText getInputPhone(LoginActivity loginActivity) {
        return loginActivity.inputPhone;
    }
    public static CheckBox getCheckboxRememberMe(LoginActivity loginActivity) {
        return loginActivity.checkboxRememberMe;
    }


    /**
     * Hides the soft keyboard using the window token of the given view, which must be attached to
     * a window to have one.
     */
    public void hideSoftKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * Invoked at the time it needs to inflate the content
     *
     * @param bundle reused from recreation — otherwise null
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_login);
        // StoreData is obtained before getSetting and the remembered-ID lookup below, both of
        // which depend on it.
        this.storeData = StoreData.getInstance(this.getApplicationContext());
        this.btnSubmit = this.findViewById(R.id.btnSubmit);
        this.inputPhone = this.findViewById(R.id.inputPhone);
        this.checkboxRememberMe = this.findViewById(R.id.checkboxRememberMe);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.tvNewCustomer = this.findViewById(R.id.tvNewCustomer);
        this.tvDeveloped = this.findViewById(R.id.tvDeveloped);


        // The HTML markup renders the credit line with its studio name underlined, marking it as
        // the tappable link handled further down.
        tvDeveloped.setText(Html.fromHtml("<p>Developed By <u>Example Studio</u></p>"));


        // The settings request is enqueued before the login-status check, so it is sent even when
        // this screen forwards straight to Home.
        this.getSetting();
        /*
        if remember email have a value set to email text
         */
        if(this.storeData.getRememberEmail() != null){
            // Only null is skipped; the empty string saved when "remember" is off still passes,
            // which leaves the field blank.
            inputPhone.setText(storeData.getRememberEmail());
        }
        // check login status
        if(StoreData.getLogInStatus()){
            // set Intent
            Intent intent = new Intent(this, HomeActivity.class);

            // start activity
            this.startActivity(intent);

            // finish current Activity
            this.finish();
        }

        // finish() above does not return from onCreate, so this setup still runs on a screen that
        // is about to close.
        UiModeManager modeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // On a TV-type device the ID field takes focus so input can begin without extra remote
        // navigation.
        if (modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            this.inputPhone.requestFocus();
        }

        // Opens the new-connection page with no network or verification check; the URL is whatever
        // StoreData holds at tap time.
        this.tvNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebPageLoaderActivity.class);
                Bundle args = new Bundle();
                args.putString("title", "New Connection");
                args.putString("url", LoginActivity.getStoreData(LoginActivity.this).getNewConnection());
                intent.putExtras(args);
                LoginActivity.this.startActivity(intent);
            }
        });

        this.tvDeveloped.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // Hands the link to any app that handles ACTION_VIEW; when none exists, the
                // exception is caught and a short toast is shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),"Unable to find browser.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the Done action is handled and consumed by returning true; any other action returns
        // false so the default behaviour runs.
        inputPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    // hide the keyboard
                    hideSoftKeyboard(v);

                    // check customer ID is empty
                    if(getInputPhone(LoginActivity.this).getText().toString().trim().isEmpty()){

                        // show error for the empty field
                        if(getInputPhone(LoginActivity.this).getText().toString().trim().isEmpty()){
                            // Empty input only gets an inline error on the field, and no request
                            // is sent.
                            getInputPhone(LoginActivity.this).setError("Input Customer ID");
                        }
                    }
                    else{
                        // Emptiness is tested on the trimmed text, the one saved and sent, so
                        // input made only of spaces gets the field error.
                        if(getCheckboxRememberMe(LoginActivity.this).isChecked()){
                            // The trimmed ID is saved before the request goes out, so it is
                            // remembered even when verification later fails.
                            getStoreData(LoginActivity.this).setRememberEmail(getInputPhone(LoginActivity.this).getText().toString().trim());
                        }
                        else{
                            // With the box unchecked, both remembered values are overwritten with
                            // empty strings.
                            getStoreData(LoginActivity.this).setRememberEmail("");
                            getStoreData(LoginActivity.this).setRememberPassword("");
                        }

                        // Shown here and hidden again in both callbacks, whatever the outcome.
                        getProgressBar(LoginActivity.this).setVisibility(View.VISIBLE);
                        RetrofitClient.getInstance()
                                .getApi()
                                .userVerification(getInputPhone(LoginActivity.this).getText().toString().trim())
                                .enqueue(new Callback<LoginResponse>() {
                                    @Override
                                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                        // The bar is hidden first, so it also disappears when
                                        // parsing below throws.
                                        getProgressBar(LoginActivity.this).setVisibility(View.GONE);
                                        try {
                                            if (response.isSuccessful()){
                                                LoginResponse data = response.body();
                                                if (data.getData() != null){
                                                    // Only a status equal to 1 passes; null, 0 or any
                                                    // other value shows the activation toast and keeps
                                                    // the user on this screen.
                                                    if (data.getData().getStatus() != null && data.getData().getStatus() != 0 && data.getData().getStatus().equals(1)){
                                                        if (data.getData().getLineid() != null && !data.getData().getLineid().isEmpty()){
                                                            // The line ID is stored before the logged-in flag,
                                                            // and both are stored before HomeActivity starts,
                                                            // because its verification request reads this line
                                                            // ID.
                                                            LoginActivity.getStoreData(LoginActivity.this).setLineID(data.getData().getLineid());

                                                            LoginActivity.getStoreData(LoginActivity.this).setLogInStatus(true);

                                                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                                            LoginActivity.this.startActivity(intent);
                                                            // Finishing removes the login screen from the back
                                                            // stack.
                                                            LoginActivity.this.finish();
                                                        }else{
                                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                                        }
                                                    }else{
                                                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                                    }
                                                }else {
                                                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                                }
                                            }else{
                                                // A non-2xx reply shows a retry toast and stores
                                                // nothing.
                                                Toast.makeText(LoginActivity.this.getApplicationContext(), "Response Failed!. Try Again!", Toast.LENGTH_LONG).show();
                                            }
                                        }catch (Exception e){
                                            // Any exception while reading the reply, such as a
                                            // null body, ends in this generic toast.
                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Something going wrong. Try Again!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                                        // A network or conversion failure hides the bar and asks
                                        // the user to retry.
                                        LoginActivity.getProgressBar(LoginActivity.this).setVisibility(View.GONE);
                                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
                                    }
                                });

                    }

                    // Returning true marks the Done action as consumed whether or not a request
                    // was sent.
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });


        // Runs the same flow as the keyboard Done action above, so any change to the login steps
        // must be made in both places.
        this.btnSubmit.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before validation, so the inline error on an empty field
                // stays visible.
                hideSoftKeyboard(v);




                // check customer ID is empty
                if(getInputPhone(LoginActivity.this).getText().toString().trim().isEmpty()){

                    // show error for the empty field
                    if(getInputPhone(LoginActivity.this).getText().toString().trim().isEmpty()){
                        // Same inline error as the Done path; no request is made.
                        getInputPhone(LoginActivity.this).setError("Input Customer ID");
                    }
                }else {
                    if(getCheckboxRememberMe(LoginActivity.this).isChecked()){
                        // The saved ID is the trimmed text, the same value sent for verification.
                        getStoreData(LoginActivity.this).setRememberEmail(getInputPhone(LoginActivity.this).getText().toString().trim());
                    }
                    else{
                        getStoreData(LoginActivity.this).setRememberEmail("");
                        // Unchecking the box clears both remembered values, so onCreate fills in
                        // an empty field next time.
                        getStoreData(LoginActivity.this).setRememberPassword("");
                    }
                    // Made visible just before the call is enqueued and hidden in both callbacks.
                    getProgressBar(LoginActivity.this).setVisibility(View.VISIBLE);
                    RetrofitClient.getInstance()
                            .getApi()
                            .userVerification(getInputPhone(LoginActivity.this).getText().toString().trim())
                            .enqueue(new Callback<LoginResponse>() {
                                @Override
                                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                    getProgressBar(LoginActivity.this).setVisibility(View.GONE);
                                    try {
                                        if (response.isSuccessful()){
                                            LoginResponse data = response.body();
                                            if (data.getData() != null){
                                                // Same rule as the Done path: only status 1,
                                                // together with a non-empty line ID, counts as a
                                                // successful login.
                                                if (data.getData().getStatus() != null && data.getData().getStatus() != 0 && data.getData().getStatus().equals(1)){
                                                    if (data.getData().getLineid() != null && !data.getData().getLineid().isEmpty()){
                                                        // Both values are written to StoreData before
                                                        // HomeActivity starts, because its verification
                                                        // request and the next launch's login check read
                                                        // them.
                                                        getStoreData(LoginActivity.this).setLineID(data.getData().getLineid());

                                                        getStoreData(LoginActivity.this).setLogInStatus(true);

                                                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                                        LoginActivity.this.startActivity(intent);
                                                        // Finishing removes the login screen so Back from
                                                        // Home does not return to it.
                                                        LoginActivity.this.finish();
                                                    }else{
                                                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                                    }
                                                }else{
                                                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                                }
                                            }else {
                                                Toast.makeText(LoginActivity.this.getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                            }
                                        }else{
                                            // A non-2xx reply leaves StoreData unchanged and only
                                            // shows a toast.
                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Response Failed!. Try Again!", Toast.LENGTH_LONG).show();
                                        }
                                    }catch (Exception e){
                                        Toast.makeText(LoginActivity.this.getApplicationContext(), "Something going wrong. Try Again!", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<LoginResponse> call, Throwable t) {
                                    getProgressBar(LoginActivity.this).setVisibility(View.GONE);
                                    // A connection failure hides the bar and shows a retry
                                    // message; nothing is saved.
                                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });
    }

}
