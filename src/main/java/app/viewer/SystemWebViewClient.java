/*
 * Handles Android WebView callbacks for one of two owners, chosen by mode: mode 0 casts target to
 * BrowserActivity, and the other branches cast it to BrowserHost. A mismatched pair throws
 * ClassCastException in the first callback that casts. In mode 0, each finished page queues a
 * delayed handler message, refreshes the navigation buttons and runs scripts, and each link is
 * sent to a browser or an external app or kept in the WebView. In the other modes, the host's
 * progress bar and content view follow loading, the search text follows the URL and page title,
 * and links are sorted by prefix.
 */
package app.viewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.BrowserHost;
import app.browser2.BrowserActivity;
import app.browser2.StringDecryptor;
import config.AppConfig;

public final class SystemWebViewClient extends WebViewClient {
    /**
     * Holds a BrowserActivity in mode 0 and a BrowserHost otherwise; each branch casts it without
     * checking.
     */
    public final Object target;
    /**
     * Only 0 and 1 are tested; any other value takes the default branch of every callback.
     */
    public final int mode;

    public SystemWebViewClient(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        switch (mode) {
            case 1: {
                super.onLoadResource(webView, url);
                return;
            }
            default: {
                super.onLoadResource(webView, url);
                return;
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 0: {
                super.onPageFinished(webView, url);
                ((BrowserActivity) target).delayHandler.sendEmptyMessageDelayed(0, 5000);
                // Build.VERSION.SDK is the API level as a string, so it is parsed before comparing
                // with JELLY_BEAN (16).
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((BrowserActivity) target).updateNavButtons();
                }
                // An empty injectedScript skips injection; the null callback means no script
                // result is read.
                if (!"".equals(AppConfig.injectedScript)) {
                    ((BrowserActivity) target).systemWebView.evaluateJavascript(AppConfig.injectedScript, null);
                }
                if (!AppConfig.useDefaultScript) {
                    ((BrowserActivity) target).systemWebView.evaluateJavascript(StringDecryptor.decrypt(""), null);
                }
                // The last script joins three strings from StringDecryptor, the middle one only
                // when appendSuffix is set, and runs after the scripts above.
                StringBuilder script = new StringBuilder(StringDecryptor.decrypt(""));
                script.append(AppConfig.appendSuffix ? StringDecryptor.decrypt("") : "");
                script.append(StringDecryptor.decrypt(""));
                ((BrowserActivity) target).systemWebView.evaluateJavascript(script.toString(), null);
                return;
            }
            default: {
                // Loading is over, so the progress bar that shouldOverrideUrlLoading showed is
                // hidden and the content view is shown.
                BrowserHost browserHost = (BrowserHost) target;
                browserHost.progressBar.setVisibility(View.GONE);
                browserHost.contentView.setVisibility(View.VISIBLE);
                BrowserActivity activity;
                // When browser is null, the title is not copied into the search field.
                if ((activity = browserHost.browser) != null) {
                    activity.setSearchText(webView.getTitle());
                }
                super.onPageFinished(webView, url);
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (mode) {
            // Mode 1 copies the new URL into the search text and skips super; other modes only
            // call super.
            case 1: {
                BrowserHost browserHost = (BrowserHost) target;
                BrowserActivity activity;
                if ((activity = browserHost.browser) != null) {
                    activity.setSearchText(url);
                }
                return;
            }
            default: {
                super.onPageStarted(webView, url, favicon);
                return;
            }
        }

    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 1: {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
            }
            default: {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        switch (mode) {
            // In mode 1, any SSL error cancels the load; other modes get the superclass handling.
            case 1: {
                handler.cancel();
                return;
            }
            default: {
                super.onReceivedSslError(webView, handler, error);
                return;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (mode) {
            // Returning null leaves the WebView to fetch every resource itself.
            case 1: {
                return null;
            }
            default: {
                return super.shouldInterceptRequest(webView, url);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        switch (mode) {
            case 1: {
                // Mode 1 sends request-based calls through the String overload below, so both
                // entry points follow the same prefix rules.
                return shouldOverrideUrlLoading(webView, request.getUrl().toString());
            }
            default: {
                return super.shouldOverrideUrlLoading(webView, request);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (mode) {
            case 0: {
                BrowserActivity activity = (BrowserActivity) target;
                // isSpecialScheme receives the lower-cased URL; when it accepts the URL, the
                // WebView keeps it unless the keyword check below sends it to openInBrowser.
                if (BrowserActivity.isSpecialScheme(activity, url.toLowerCase())) {
                    // With an empty keyword list the check is skipped and the method returns
                    // false, so the WebView loads the URL.
                    if (!AppConfig.excludedKeywords.equals("")) {
                        String[] excludedArray = AppConfig.excludedKeywords.split(",");
                        int count = excludedArray.length;
                        boolean contains = false;

                        for (int index = 0; index < count; ++index) {
                            String exclude = excludedArray[index];
                            if (url.toLowerCase().contains(exclude.toLowerCase())) {
                                contains = true;
                                break;
                            }
                        }

                        if (!contains) {
                            BrowserActivity.openInBrowser(activity.activity, url);
                            return true;
                        }
                    }

                    return false;
                } else {
                    // URLs that isSpecialScheme rejects go to openExternalUri, and true stops the
                    // WebView from loading them.
                    BrowserActivity.openExternalUri(activity, url);
                    return true;
                }
            }
            default: {
                // A break out of the labeled try jumps to the progress code below and lets the
                // WebView load the URL; each return inside the try keeps the URL out of the
                // WebView.
                load:
                try {
                    // URLs with either of the first two prefixes from StringDecryptor, or starting
                    // with "ftp", are loaded in the WebView.
                    if (url.startsWith(StringDecryptor.decrypt("")) ||
                            url.startsWith(StringDecryptor.decrypt("")) ||
                            url.startsWith("ftp")) {
                        break load;
                    }
                    Uri uri = Uri.parse(url);
                    // A URL that parses with no scheme, such as a bare path, is also loaded in the
                    // WebView.
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        break load;
                    }
                    // A URL with one of these prefixes starts an activity for an Intent built from
                    // an action string from StringDecryptor and the parsed Uri.
                    if (url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith("")
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))
                            || url.startsWith(StringDecryptor.decrypt(""))) {
                        ((BrowserHost) target).context.startActivity(new Intent(StringDecryptor.decrypt(""), uri));
                        return true;
                    }
                    // Any other URL with a scheme also returns true, so the WebView does not load
                    // it.
                    return true;
                } catch (Exception ignored) {
                    // any failure falls back to loading the URL in the WebView
                }

                // Reached by a break, or after an exception such as ActivityNotFoundException from
                // startActivity: the progress resets to 0 and is animated from 0 toward 95, and
                // onPageFinished hides the bar later.
                BrowserHost browserHost = (BrowserHost) target;
                browserHost.progress = 0;
                browserHost.progressBar.setProgress(0);
                browserHost.progressBar.setVisibility(View.VISIBLE);
                browserHost.animateProgress(0, 95, 400);
                // false tells the WebView to load the URL itself.
                return false;
            }
        }
    }
}
