// Stand-in for the MathView TeX renderer: a WebView that loads the TeX it is given and tells its WebViewClient the page finished.
package io.github.kexanie.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MathView extends WebView {

    private WebViewClient client;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        this.client = client;
    }

    public void setText(String tex) {
        loadDataWithBaseURL(null, "<html><body>" + TextUtils.htmlEncode(tex) + "</body></html>", "text/html", "utf-8", null);
        post(new Runnable() {

            @Override
            public void run() {
                if (client != null) {
                    client.onPageFinished(MathView.this, "about:blank");
                }
            }

        });
    }
}
