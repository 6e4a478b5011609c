/*
 * Single article page in the pager. newInstance packs the item's fields into arguments.
 * onCreateView reads them back to fill the title, date and WebView. RssWebViewClient drives the
 * progress view through onLoadingStarted and onLoadingFinished, with pageLoading giving the state
 * to show when the view is rebuilt.
 */
package com.mivorio.dev131749.app214893;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * One article: its title and relative date, and its content in a WebView whose links
 * RssWebViewClient hands on. A progress view shows while a page loads.
 */
public class RSSContentFragment extends Fragment {
	/**
	 * Read in onCreateView, so a rebuilt view shows the progress view if a load is still under
	 * way.
	 */
	boolean pageLoading;
	private View progress;

	/**
	 * displayOptions are the pager's (RSSClassicContentActivity sets none).
	 */
	static RSSContentFragment newInstance(String title, String link, String content, String relativeDate, int displayOptions) {
		RSSContentFragment fragment = new RSSContentFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("link", link);
		args.putString("content", content);
		args.putString("date", relativeDate);
		// The values go into arguments rather than fields, so a fragment the system recreates gets
		// them back.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.rss_content_page, container, false);
		((TextView) view.findViewById(R.id.rss_content_title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.rss_content_date)).setText(args.getString("date"));
		progress = view.findViewById(R.id.rss_content_progress);
		progress.setVisibility(pageLoading ? View.VISIBLE : View.GONE);
		WebView web = (WebView) view.findViewById(R.id.rss_content_web);
		// The client gets this fragment so it can call the loading callbacks below.
		web.setWebViewClient(new RssWebViewClient(this));
		// Relative links and pictures of the content resolve against the item's link.
		web.loadDataWithBaseURL(args.getString("link"), args.getString("content"), "text/html", "utf-8", null);
		return view;
	}

	/**
	 * progress exists only after onCreateView, so these callbacks need the view to have been
	 * created.
	 */
	void onLoadingStarted() {
		progress.setVisibility(View.VISIBLE);
	}

	void onLoadingFinished() {
		progress.setVisibility(View.GONE);
	}
}
