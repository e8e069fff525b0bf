/*
 * Shows a URL in a WebView with a title bar and a close button. start and startActivity build the
 * launching intent, and onCreate reads the url and title extras and finds the views. loadPage then
 * sets the title, configures and loads the WebView, and attaches its page and chrome clients.
 * Clicks go to WebClickListener, downloads to WebDownloadListener and messages to
 * WebMessageHandler, each built with this activity.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xw.utils.ResourceHelper;
import com.xw.view.FocusedTextView;
import com.xw.view.XWProgressBar;

public class WebActivity extends FragmentActivity {

    /**
     * context must be an Activity, because it is cast to apply the slide-in animation. The static
     * resourceHelper is set here before the activity exists.
     */
    public static void start(Context context, String url, String title) {
        resourceHelper = ResourceHelper.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(resourceHelper.getAnimId("easy3d_slide_in_from_right"), 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch the page. Only url is passed, so
     * title is null in onCreate.
     */
    public static void startActivity(Context context, String url, boolean share) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String TAG = "XWSDK-WebView";

    private static final boolean DEBUG = false;
    Handler handler = new WebMessageHandler(this);

    WebView webView;
    FocusedTextView titleView;
    XWProgressBar progressBar;

    int downloadCount = 0;
    Context context;

    private View.OnClickListener clickListener = new WebClickListener(this);

    /**
     * Static so that start can use it before any instance exists; onCreate then sets it again from
     * the application context.
     */
    static ResourceHelper resourceHelper;

    private String url, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resourceHelper = ResourceHelper.getInstance(getApplicationContext());
        setContentView(resourceHelper.getLayoutId("easy3d_web"));
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, url and title stay null.
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView releases it together with the activity.
            webView.destroy();
        }
    }

    private void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        // JavaScript is on, the default cache mode is used, and the URL is loaded before the
        // download listener is attached.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    protected void initViews() {
        webView = (WebView) findViewById(resourceHelper.getViewId("webView"));
        progressBar = (XWProgressBar) findViewById(resourceHelper.getViewId("progressBar"));
        titleView = (FocusedTextView) findViewById(resourceHelper.getViewId("textTitle"));

        View closeButton = findViewById(resourceHelper.getViewId("imageClose"));
        View shareButton = findViewById(resourceHelper.getViewId("imageShare"));
        // The share button is hidden but still has its listener.
        shareButton.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
    }

    protected void loadPage() {
        // Must run after initViews, since it uses titleView and webView.
        titleView.setText(title);
        initWebView();
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeListener(this));
    }

}
