/*
 * Runs the launcher grid. DashboardGridAdapter fills the cells, and a tap opens the section whose
 * class name is at the same index in the class array, titled from the parallel titles array. A
 * layout listener sets the column count, and the adapter is released when the activity is
 * destroyed.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The launcher: a grid with one button for each section of the app.
 */
public class Dashboard_000 extends SherlockActivity implements ClassNameProvider, AdapterView.OnItemClickListener {
	/**
	 * The adapter is kept in a field so onDestroy can release it.
	 */
	private DashboardGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard_000);

		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new DashboardGridAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		// The column count follows the grid's width once it is laid out.
		grid.getViewTreeObserver().addOnGlobalLayoutListener(new GridColumnsLayoutListener(this));

		AppStartup.init(this);
	}

	@Override
	public String[] getClassNamesArray(Context context) {
		// This is read from resources on each call. This array and activity_000_titles must match
		// the grid's cells in order and length.
		return context.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		// The position indexes both arrays, so position 2 opens the third class name with the
		// third title.
		ActivityLauncher.launchNamedActivity(this, getClassNamesArray(this)[position], titles[position]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleTracker.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleTracker.onStop(this);
	}

	@Override
	protected void onDestroy() {
		LifecycleTracker.onDestroy(this);
		// The adapter's resources are freed before super.onDestroy tears down the activity.
		adapter.releaseResources();
		super.onDestroy();
	}
}
