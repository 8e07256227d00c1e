/*
 * Shows a titled strip of album cards and builds the query URL for its "more" request. The
 * constructor inflates the layout and caches its views. The static bindAlbums then chooses the
 * layout manager and attaches an AlbumAdapter over a JSON array of albums. Each row of that array
 * is bound to a card showing the album name, its song count and a cover image. Nothing is shown in
 * the list until bindAlbums has run, because the constructor sets no layout manager or adapter.
 */
package com.lormevio.keneng.module.home.widget;

import common.device.util.DeviceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoaderKt;
import app.kit.core.module.home.widget.AlbumItemClickListener;
import app.dialog.GridDividerDecoration;
import app.update.LormevioDataManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.FixGridLayoutManager;

import java.util.Set;

public final class AlbumGridThreeColumnView extends RelativeLayout {

    /**
     * Looked up in the constructor; it gets a layout manager, a spacing decoration and an adapter
     * only when bindAlbums runs.
     */
    public RecyclerView gridThreeRecyclerView;

    /**
     * Cached from the inflated layout; no code in this class writes its text, so callers set it
     * through this public field.
     */
    public TextView moreText;

    public TextView nameText;

    /**
     * Bit 2 of {@code defaultMask} drops {@code attrs}, bit 4 resets {@code defStyleAttr} to 0.
     */
    public AlbumGridThreeColumnView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask) {
        super(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
        // Passing this view as the root with attachToRoot true places the layout's children inside
        // this RelativeLayout, which is why the findViewById calls below can search this view.
        LayoutInflater.from(context).inflate(R.layout.layout_album_grid_three_column, this, true);
        View view = this.findViewById(R.id.gridThreeRecyclerView);
        this.gridThreeRecyclerView = (RecyclerView)view;
        RecyclerView recyclerView = this.gridThreeRecyclerView;
        // Turns off nested scrolling so the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        view = this.findViewById(R.id.tvMore);
        this.moreText = (TextView)view;
        view = this.findViewById(R.id.tvName);
        this.nameText = (TextView)view;
    }

    /**
     * Static entry point that only forwards to buildMoreUrl on the given view.
     */
    public static final String moreUrlOf(AlbumGridThreeColumnView view, JSONObject config, String kidId) {
        return view.buildMoreUrl(config, kidId);
    }

    /**
     * Builds the URL by plain string concatenation in a fixed order: function, user_id from the
     * shared data manager, kid_id, then any extra parameters. For example, function "f", user id
     * "u1", kid "k2" and parameters {a:1} end with "?function=f&user_id=u1&kid_id=k2&a=1".
     */
    public final String buildMoreUrl(JSONObject config, String kidId) {
        String url = "https://songs.example/host/KidSong/index.php/?function=" + config.getString("more_data_request_function");
        url = url + "&user_id=" + LormevioDataManager.Companion.getGetInstance().getUserId();
        url = url + "&kid_id=" + kidId;
        // The extra parameters are optional; when the object is absent the URL stops after kid_id.
        // When present, keys are appended in the object's key-set iteration order, and each value
        // is appended through its string form.
        JSONObject json = config.getJSONObject("more_data_request_parameters");
        if(json != null) {
            Set<String> keys = json.keySet();
            for (String key : keys) {
                url = url + "&" + key + "=" + json.get(key);
            }
        }

        return url;
    }

    /**
     * On a tablet the albums scroll in one horizontal row; otherwise they use a three-column grid.
     * Both branches add the same spacing decoration, built from the row and column padding
     * dimensions.
     */
    public static final void bindAlbums(AlbumGridThreeColumnView view, JSONArray array) {
        GridDividerDecoration decoration;
        Context context = view.getContext();
        if(DeviceUtils.isTablet(context)) {
            LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            RecyclerView recyclerView = view.gridThreeRecyclerView;
            recyclerView.setLayoutManager(manager);
            Resources resources = view.getContext().getResources();
            int rowPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_row_padding);
            int columnPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_column_padding);
            decoration = new GridDividerDecoration(rowPadding, columnPadding, -1, true, null);

            recyclerView = view.gridThreeRecyclerView;
            recyclerView.addItemDecoration(decoration);
        } else {
            RecyclerView recyclerView = view.gridThreeRecyclerView;
            recyclerView.setLayoutManager(new FixGridLayoutManager(view.getContext(), 3));
            Resources resources = view.getContext().getResources();
            int rowPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_row_padding);
            int columnPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_column_padding);
            decoration = new GridDividerDecoration(rowPadding, columnPadding, -1, true, null);

            recyclerView = view.gridThreeRecyclerView;
            recyclerView.addItemDecoration(decoration);
        }

        RecyclerView recyclerView = view.gridThreeRecyclerView;
        // The adapter is an inner class, so it is created through the view instance; binding later
        // uses that instance's context to load covers.
        recyclerView.setAdapter(view.new AlbumAdapter(array));
        recyclerView = view.gridThreeRecyclerView;
        recyclerView.setNestedScrollingEnabled(false);
    }

    public final class AlbumAdapter extends RecyclerView.Adapter<AlbumGridThreeColumnView.AlbumAdapter.AlbumViewHolder> {
        public final JSONArray albums;

        public AlbumAdapter(JSONArray albums) {
            this.albums = albums;
        }

        @Override
        public void onBindViewHolder(AlbumGridThreeColumnView.AlbumAdapter.AlbumViewHolder holder, int position) {
            // Each position reads one album object. Its "album_songs" array supplies only the
            // count shown on the card, not the song data.
            JSONObject albumJson = albums.getJSONObject(position);
            JSONArray contents = albumJson.getJSONArray("album_songs");
            holder.albumNameText.setText(albumJson.getString("album_name"));
            TextView contentNumText = holder.contentNumText;
            // The label embeds the song count, so an album with 3 entries in album_songs shows the
            // count 3 inside the fixed text.
            contentNumText.setText("共" + contents.size() + "个内容");

            ImageView targetView = holder.coverImage;
            Context context = AlbumGridThreeColumnView.this.getContext();
            ImageLoaderKt.loadRoundedCorners(targetView, context, albumJson.getString("cover_pic_url"), 6.0F);
        }

        @Override
        public int getItemCount() {
            return this.albums.size();
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_three_column, parent, false);
            return new AlbumViewHolder(view);
        }

        public final class AlbumViewHolder extends RecyclerView.ViewHolder {
            public final ImageView coverImage;
            public final TextView albumNameText;
            public final TextView contentNumText;

            public AlbumViewHolder(View view) {
                super(view);
                coverImage = (ImageView) itemView.findViewById(R.id.ivCover);
                albumNameText = (TextView) itemView.findViewById(R.id.album_name);
                contentNumText = (TextView) itemView.findViewById(R.id.contentNum);
                // The click listener is given the holder itself, not the album data.
                itemView.setOnClickListener(new AlbumItemClickListener(this));
            }
        }
    }
}
