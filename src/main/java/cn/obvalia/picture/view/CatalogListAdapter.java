/*
 * Turns a list of buckets into rows built in code: a 56dp cover image and a text of name and
 * count, reused through a Row holder stored as the row's tag. Each bind asks the shared
 * AsyncThumbnailLoader for the cover of the bucket's last media, using the Bucket instance itself
 * as the request tag. The same bind cancels the pending request of the bucket a recycled row
 * showed before. setBuckets and setSelectedBucketId replace state and redraw the list through
 * notifyDataSetChanged.
 */
package cn.obvalia.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvalia.picture.model.Bucket;
import cn.obvalia.picture.utils.AsyncThumbnailLoader;

import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Locale;

/**
 * Rows of the picture catalog list: the bucket's last picture as cover, its name and count, and a
 * mark on the selected bucket.
 */
public class CatalogListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Bucket> buckets;
    private final AsyncThumbnailLoader thumbnailLoader;
    private int selectedBucketId;
    private final boolean isImage;
    /**
     * Remembers which Row last bound each bucket, by object identity, because load requests are
     * tagged with the Bucket instance. getView uses it so a recycled row cancels a bucket's load
     * only while it is still that bucket's latest row.
     */
    private final IdentityHashMap<Bucket, Row> bucketRows = new IdentityHashMap<>();

    public CatalogListAdapter(Context context, ArrayList<Bucket> buckets, AsyncThumbnailLoader thumbnailLoader,
                              int selectedBucketId, boolean isImage) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never read null.
        this.buckets = buckets == null ? new ArrayList<>() : buckets;
        this.thumbnailLoader = thumbnailLoader;
        this.selectedBucketId = selectedBucketId;
        this.isImage = isImage;
    }

    public void setBuckets(ArrayList<Bucket> buckets) {
        this.buckets = buckets == null ? new ArrayList<>() : buckets;
        notifyDataSetChanged();
    }

    public void setSelectedBucketId(int selectedBucketId) {
        this.selectedBucketId = selectedBucketId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bucket id, not the position, so it stays with the bucket when the list
        // changes.
        return buckets.get(position).getBucketId();
    }

    /**
     * View holder kept in the row's tag, plus the bucket the row currently shows.
     */
    private static class Row {
        ImageView cover;
        TextView name;
        Bucket bucket;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView == null) {
            int size = AndroidPlatformUtil.dpToPx(56, context);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int pad = AndroidPlatformUtil.dpToPx(8, context);
            layout.setPadding(pad, pad, pad, pad);
            row = new Row();
            row.cover = new ImageView(context);
            row.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(row.cover, new LinearLayout.LayoutParams(size, size));
            row.name = new TextView(context);
            row.name.setPadding(pad, 0, pad, 0);
            row.name.setTextColor(0xFF333333);
            // Width 0 with weight 1 gives the name all the width the cover leaves.
            layout.addView(row.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.setTag(row);
            convertView = layout;
        } else {
            row = (Row) convertView.getTag();
        }
        Bucket bucket = buckets.get(position);
        // Cancel only when the row switches to another bucket and no other row has since bound the
        // old one; otherwise the newer row's request would be dropped.
        if (row.bucket != null && row.bucket != bucket && thumbnailLoader != null
                && bucketRows.get(row.bucket) == row) {
            thumbnailLoader.cancel(row.bucket);
        }
        row.bucket = bucket;
        bucketRows.put(bucket, row);
        row.name.setText(String.format(Locale.getDefault(), "%s (%d)", bucket.getDisplay(), bucket.getPictureCount()));
        convertView.setSelected(bucket.getBucketId() == selectedBucketId);
        convertView.setBackgroundColor(bucket.getBucketId() == selectedBucketId ? 0xFFEEEEEE : 0xFFFFFFFF);
        // Clears the old picture so a recycled row shows nothing, not the previous bucket's cover,
        // while the new one loads.
        row.cover.setImageBitmap(null);
        if (thumbnailLoader != null) {
            final Row target = row;
            // Loading again with the same bucket replaces the listener in the loader's pending
            // map, so only the latest row's listener is called.
            thumbnailLoader.loadThumbnail(bucket, isImage, bucket.getLastMediaId(), bucket.getLastMediaPath(),
                    (tag, bitmap) -> {
                        // The result is ignored if the row was rebound to another bucket before it
                        // arrived; a null bitmap (unreadable media) leaves the cover empty.
                        if (target.bucket == tag && bitmap != null) {
                            target.cover.setImageBitmap(bitmap);
                        }
                    });
        }
        return convertView;
    }
}
