package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Provides an adapter that can represent an Mivorio dashboard in the GridView implementation
 */
public final class DashboardGridAdapter extends BaseAdapter {
    /**
     * Internal flag that stores whether or not subtitles should be shown
     */
    private final boolean showSubtitles;

    /**
     * Internal handle to the resource layout that contains the row layout that will be used
     */
    protected int rowLayoutId;

    /**
     * Internal handle to the resource ID of the thumbnail image view within the row layout
     */
    protected int thumbnailId;

    /**
     * Internal handle to the resource ID of the title text view within the row layout
     */
    protected int titleId;

    /**
     * Internal handle to the resource ID of the subtitle text view within the row layout
     */
    protected int subtitleId;

    /**
     * Indexed by position. Its length is the item count, and subtitles must be at least as long.
     */
    private String[] titles;

    /**
     * Reference to the context being used in operations for this adapter
     */
    private final Context context;

    /**
     * The inflater used to inflate views for the list
     */
    protected final LayoutInflater inflater;

    /**
     * A loader that can retrieve icons and apply them to provided views
     */
    private IconLoader imageLoader = null;

    /**
     * Indexed by the same positions as titles.
     */
    private String[] subtitles;

    /**
     * Internal instance of the icon file used to load list icons
     */
    private TypedArray icons;

    /**
     * Internal instance of the placeholder bitmap for the dashboard icons
     */
    private Bitmap placeholder = null;

    /**
     * Internal handle to the button color that this dashboard should use
     */
    private int backgroundColor;

    /**
     * Construct a new instance for the specified context
     */
    public DashboardGridAdapter(Context context) {
        super();

        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.rowLayoutId = R.layout.mivorio_dashboard_buttongrid_row;
        this.thumbnailId = R.id.dashboard_thumbnail;
        this.titleId = R.id.dashboard_title;
        this.subtitleId = R.id.dashboard_subtitle;

        this.showSubtitles = true;

        Resources resources = context.getResources();

        // 0xFF0084C1 is an opaque ARGB color. It is used when resources or the secondary color are
        // unavailable.
        if (resources != null) {
            titles = resources.getStringArray(R.array.activity_000_titles);
            subtitles = resources.getStringArray(R.array.activity_000_subtitles);
            imageLoader = new IconLoader(new LruIconCache(context), context);
            try {
                backgroundColor = resources.getColor(R.color.secondary_color);
            } catch (Resources.NotFoundException e) {
                backgroundColor = 0xFF0084C1;
            }
        } else {
            backgroundColor = 0xFF0084C1;
        }

    }
    
    /**
     * Cleanup icon resources.
     */
    public final void releaseResources() {
        // Recycles this adapter's icon array if set, and has the loader recycle its own typed
        // array.
        if (icons != null) {
            this.icons.recycle();
        }

        if (imageLoader != null) {
            imageLoader.recycleTypedArray();
        }
    }
    
    /**
     * Does nothing when the context, its resources or the loader are absent.
     */
    public final void updateResources(Context context) {
        if (context != null && imageLoader != null) {
            Resources res = context.getResources();
            if (res != null) {
                imageLoader.refreshTypedArray(res);
            }
        }
    }

    @Override
    public final int getCount() {
        // The item count follows the titles array.
        return titles.length;
    }

    @Override
    public final Object getItem(int position) {
        // No data object backs an item. Callers work from the position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id. It stays stable while the title arrays are unchanged.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // check to see if we are being provided a recycled view
        if ((null == convertView)) {
            // Inflated with attachToRoot false, so the grid attaches the row itself.
            convertView = inflater.inflate(this.rowLayoutId, parent, false);

            if (convertView != null) {
                //there was no previously recycled view available so create a new view holder
                final DashboardViewHolder viewHolder = new DashboardViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(this.titleId);
                viewHolder.subtitle = (TextView) convertView.findViewById(this.subtitleId);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(this.thumbnailId);
                // The holder is stored as the view's tag so recycled views skip findViewById.
                convertView.setTag(viewHolder);
            }
        }

        if (convertView != null) {
            final DashboardViewHolder dviewHolder = (DashboardViewHolder) convertView.getTag();

            if (dviewHolder != null) {
                if (dviewHolder.thumbnail != null) {
                    ImageViewTarget imageTarget = new ImageViewTarget(dviewHolder.thumbnail, position);

                    //set the tag to the current position so that we can verify when being called back
                    dviewHolder.thumbnail.setTag(Integer.valueOf(position));
                    IconLoader loader = this.imageLoader;
                    Drawable icon;
                    // The labeled block lets a usable cached icon skip the load request with break
                    // lookup.
                    lookup: {
                        // use the cached icon when available
                        if (loader.cache.hasDrawable(position)) {
                            icon = loader.cache.getDrawable(position);
                            // A cached entry can still be null. In that case control falls through
                            // and a load is queued.
                            if (icon != null) {
                                break lookup;
                            }
                        }
                        // otherwise queue a load request and make sure the worker thread runs
                        IconRequest request = new IconRequest(loader);
                        request.position = position;
                        request.callback = imageTarget;
                        synchronized (loader.pendingRequests) {
                            loader.pendingRequests.add(request);
                            // A Thread can be started only once. A NEW thread is started, and a
                            // TERMINATED one, or one that has already found the list empty, is
                            // replaced by a new thread on the same worker. A running thread is
                            // left as is.
                            if (loader.loaderThread.getState() == Thread.State.NEW) {
                                loader.loaderThread.start();
                            } else if (!loader.running || loader.loaderThread.getState() == Thread.State.TERMINATED) {
                                loader.loaderThread = new Thread(loader.loaderRunnable);
                                loader.loaderThread.start();
                            }
                            loader.running = true;
                        }
                        icon = null;
                    }

                    if (icon != null) {
                        dviewHolder.thumbnail.setImageDrawable(icon);
                        // Clearing the tag marks that no icon load is pending for this view.
                        dviewHolder.thumbnail.setTag(null);
                    } else {
                        // The recycled image is cleared so an icon from another position is not
                        // shown while the load runs.
                        dviewHolder.thumbnail.setImageBitmap(null);
                    }
                }

                if(dviewHolder.subtitle != null) {
                    // subtitles must have an entry at every title position, or this throws
                    // ArrayIndexOutOfBoundsException.
                    String subtitle = subtitles[position];
                    dviewHolder.subtitle.setText(subtitle);
                    // Empty subtitles are set to GONE so they take no space in the row.
                    if(showSubtitles && !subtitle.equals("")) {
                        dviewHolder.subtitle.setVisibility(View.VISIBLE);
                    } else {
                        dviewHolder.subtitle.setVisibility(View.GONE);
                    }
                }

                if (dviewHolder.title != null) {
                    dviewHolder.title.setText(titles[position]);
                }
            }
        }

        return convertView;
    }
}
