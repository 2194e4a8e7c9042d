package app.quarivio.bdsmartbox.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.quarivio.bdsmartbox.R;

/**
 * Shows the "title" extra in the toolbar and loads the "url" extra in the web view.
 */
public class WebPageLoaderActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_loader);

        Bundle args = getIntent().getExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(args.getString("title"));
        setSupportActionBar(toolbar);

        WebView webView = findViewById(R.id.webView);
        // Links open inside this page instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(args.getString("url"));
    }
}
