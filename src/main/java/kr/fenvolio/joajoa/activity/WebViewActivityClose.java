/*
 * Shows a server page in a WebView, with a close button in place of a back arrow. The page path
 * comes from the "URL" extra and loads under the app's base address with the stored session id as
 * a query parameter. If the path is missing, a toast appears and the screen closes. Links tapped
 * inside the page go to other apps through ACTION_VIEW instead of loading in the WebView. An
 * optional "contact" extra shows a button that opens ContactActivity and closes this screen.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kr.fenvolio.joajoa.R;

public class WebViewActivityClose extends AppCompatActivity {
    private WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        wb = findViewById(R.id.webview);
        WebSettings set = wb.getSettings();
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setDomStorageEnabled(true);

        // Returning true for every link keeps the WebView on its first page; a link that no
        // installed app can open does nothing.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }

            private boolean handleUri(final Uri uri) {
                final String host = uri.getHost();
                final String scheme = uri.getScheme();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app opens this link: it is left alone
                }
                return true;
            }
        });

        Bundle b = getIntent().getExtras();
        if(b.getString("URL") != null) {
            SharedPreferences sp = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
            String sessionId = sp.getString("session", "");


            // The session is the only query parameter, e.g. a "URL" extra of "notice" loads
            // notice?session= followed by the id under the base address.
            wb.loadUrl("https://api.example/App/" + b.getString("URL") + "?session=" + sessionId);
            Log.d("TAG", "https://api.example/App/" + b.getString("URL"));
        }else{
            Toast.makeText(getBaseContext(), "주소가 전달되지 않았습니다", Toast.LENGTH_SHORT).show();
            finish();
        }

        // A false or missing "contact" extra leaves the contact area as the layout defines it.
        if(b.getBoolean("contact")){
            findViewById(R.id.contactSide).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.contactOpen)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), ContactActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(b.getString("title"));

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The home arrow is turned off; the close_btn image closes the screen instead.
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
        }

        ImageView close = findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
