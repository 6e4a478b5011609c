package com.mivorio.dev131749.app214893;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RssWebViewClient extends WebViewClient
{
	RssWebViewClient(final RSSContentFragment fragment) {
	    this.fragment = fragment;
	  }

	  @Override
	  public void onPageFinished(final WebView view, final String url) {
	    this.fragment.pageLoading = false;
	    this.fragment.onLoadingFinished();
	  }

	  @Override
	  public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
	    this.fragment.pageLoading = true;
	    this.fragment.onLoadingStarted();
	  }

	  @Override
	  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
	      // If no activity can take the dial intent, the exception is caught and the URL loads in
	      // place.
	      if (url.startsWith("tel:")) {
	          try {
	              fragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
	          }
	          catch (final Exception e) {
	              view.loadUrl(url);
	          }
	      }
	      else if ((url.startsWith("mailto:")) || (url.startsWith("geo:")) || (url.startsWith("market://"))) {
	          try {
	              fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
	          }
	          catch (final Exception e) {
	              view.loadUrl(url);
	          }
	      }
	      else if ((view.getHitTestResult() != null) && (view.getHitTestResult().getType() != 0)) {
	          // A link the user actually tapped: hand it to an external handler unless it is a bundled asset
	          try {
	              if (URLUtil.isAssetUrl(url)) {
	                  view.loadUrl(url);
	              }
	              else {
	                  try {
	                	  LinkOpener.openLink(view.getContext(), url);
	                      return true;
	                  }
	                  catch (final ActivityNotFoundException e) {
	                      view.loadUrl(url);
	                  }
	              }
	          }
	          catch (final Exception e) {
	              view.loadUrl(url);
	          }
	      }
	      else {
	          view.loadUrl(url);
	      }
	      // Every branch returns true, so WebView never does its default load. Each branch calls
	      // loadUrl itself where needed.
	      return true;
	  }

	  final RSSContentFragment fragment;
}
