/*
 * The send-alert web tool: a WebViewFragment showing the page given in "extra_url" (the send-alert
 * URL with the user's token).
 */
package com.melmebex.common.ui;

public class SendAlertWebViewFragment extends WebViewFragment {
}
