/*
 * Shows one collection as a page: a header background, name, intro, a cover area and a numbered
 * list of its albums. bind must run before initView, because initView reads the data, callback and
 * position that bind stores and fills no content while the data is null. initView finds every
 * view, picks the header image by page parity and wires the more button and the whole page to
 * ContentFavClickListener. It then fills the text, the album list and the cover. The inner
 * AlbumAdapter renders the album_contents array, and its rows reach back through the static
 * accessors for the callback and the displayed data.
 */
package app.home.collection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wuyuan.keneng.R;

import java.util.HashMap;

import app.core.AppContext;
import app.fragment.BaseFragment;
import app.home.HomeActionCallback;
import app.image.ImageLoaderKt;
import d.b.b.Intrinsics;
import unnamed.ContentFavClickListener;

public final class CollectionDetailFragment extends BaseFragment {
   public TextView collectionNameView;
   public TextView introView;
   public ImageView moreButton;
   public RecyclerView albumRecyclerView;
   public ImageView bgView;
   public ImageView albumCover1;
   public ImageView albumCover2;
   public ImageView albumCover3;
   public ImageView albumCover4;
   public ImageView coverPicView;
   public LinearLayout coverPicContainer;
   /**
    * Set by bind; album row clicks read it through getCallback and ignore taps while it is null.
    */
   public HomeActionCallback callback;
   /**
    * Page index from bind; only its parity is used, to choose the header background.
    */
   public int position;
   /**
    * Raw collection JSON from bind; initView skips all content filling while this is null.
    */
   public JSONObject collectionData;
   /**
    * Copied from collectionData in initView and read by album clicks for the purchase flag, so it
    * stays null until initView has run with data.
    */
   public JSONObject displayedData;
   /**
    * Emptied by clearViewCache when it exists, which onDestroyView triggers.
    */
   public HashMap cache;

   /**
    * Static accessor that CollectionAlbumClickListener uses to reach the bound callback through
    * the adapter's fragment.
    */
   public static final HomeActionCallback getCallback(CollectionDetailFragment fragment) {
      return fragment.callback;
   }

   public static final JSONObject getDisplayedData(CollectionDetailFragment fragment) {
      return fragment.displayedData;
   }

   /**
    * Returns the raw bound data, which differs from displayedData only before initView copies it
    * over.
    */
   public static final JSONObject getCollectionData(CollectionDetailFragment fragment) {
      return fragment.collectionData;
   }

   /**
    * Stores the data, callback and page index and renders nothing itself, so it must come before
    * initView for the page to show content; a null json or callback is rejected with an exception
    * before anything is stored.
    */
   public final void bind(JSONObject json, HomeActionCallback callback, int position) {
      if (json == null) {
         Intrinsics.a("json");
         throw null;
      }
      if (callback == null) {
         Intrinsics.a("callback");
         throw null;
      }
      this.collectionData = json;
      this.callback = callback;
      this.position = position;
   }

   @Override
   public void initView(View view, Bundle savedInstanceState) {
      // A null view skips all setup and leaves every view field unset.
      if (view != null) {
         View found = view.findViewById(R.id.ivCoverPic);
         Intrinsics.a(found, "findViewById(R.id.ivCoverPic)");
         this.coverPicView = (ImageView) found;
         found = view.findViewById(R.id.llCoverPicContainer);
         Intrinsics.a(found, "findViewById(R.id.llCoverPicContainer)");
         this.coverPicContainer = (LinearLayout) found;
         found = view.findViewById(R.id.ivBg);
         Intrinsics.a(found, "findViewById(R.id.ivBg)");
         this.bgView = (ImageView) found;
         found = view.findViewById(R.id.ivAlbumCover1);
         Intrinsics.a(found, "findViewById(R.id.ivAlbumCover1)");
         this.albumCover1 = (ImageView) found;
         found = view.findViewById(R.id.ivAlbumCover2);
         Intrinsics.a(found, "findViewById(R.id.ivAlbumCover2)");
         this.albumCover2 = (ImageView) found;
         found = view.findViewById(R.id.ivAlbumCover3);
         Intrinsics.a(found, "findViewById(R.id.ivAlbumCover3)");
         this.albumCover3 = (ImageView) found;
         found = view.findViewById(R.id.ivAlbumCover4);
         Intrinsics.a(found, "findViewById(R.id.ivAlbumCover4)");
         this.albumCover4 = (ImageView) found;
         found = view.findViewById(R.id.tvCollectionName);
         Intrinsics.a(found, "findViewById(R.id.tvCollectionName)");
         this.collectionNameView = (TextView) found;
         found = view.findViewById(R.id.tvIntro);
         Intrinsics.a(found, "findViewById(R.id.tvIntro)");
         this.introView = (TextView) found;
         found = view.findViewById(R.id.ivMore);
         Intrinsics.a(found, "findViewById(R.id.ivMore)");
         this.moreButton = (ImageView) found;
         found = view.findViewById(R.id.albumRecycleView);
         Intrinsics.a(found, "findViewById(R.id.albumRecycleView)");
         this.albumRecyclerView = (RecyclerView) found;
         found = view.findViewById(R.id.llAlbumSec);
         Intrinsics.a(found, "findViewById(R.id.llAlbumSec)");
         LinearLayout albumSec = (LinearLayout) found;
         // alternate the header background between even and odd pages
         if (this.position % 2 == 0) {
            ImageView bg = this.bgView;
            if (bg == null) {
               Intrinsics.b("ivBg");
               throw null;
            }
            bg.setImageResource(R.mipmap.bg_collection_page_view_top);
         } else {
            ImageView bg = this.bgView;
            if (bg == null) {
               Intrinsics.b("ivBg");
               throw null;
            }
            bg.setImageResource(R.mipmap.bg_collection_page_view_top_1);
         }

         ImageView more = this.moreButton;
         if (more == null) {
            Intrinsics.b("ivMore");
            throw null;
         }
         // The more icon and the whole page share one listener class, told apart by the first
         // argument, 0 for the icon and 1 for the page.
         more.setOnClickListener(new ContentFavClickListener(0, this));
         view.setOnClickListener(new ContentFavClickListener(1, this));
         JSONObject collection = this.collectionData;
         if (collection != null) {
            // Publishing the data here lets album clicks read the same JSON that drives this page.
            this.displayedData = collection;
            TextView nameView = this.collectionNameView;
            if (nameView == null) {
               Intrinsics.b("tvCollectionName");
               throw null;
            }
            nameView.setText(collection.getString("collection_name"));
            TextView intro = this.introView;
            if (intro == null) {
               Intrinsics.b("tvIntro");
               throw null;
            }
            intro.setText(collection.getString("collection_intro"));
            // This array feeds both the album list and the cover grid below; it must be present,
            // because the adapter constructor rejects a null array.
            JSONArray array = collection.getJSONArray("album_contents");
            RecyclerView recycler = this.albumRecyclerView;
            if (recycler == null) {
               Intrinsics.b("albumRecycleView");
               throw null;
            }
            Context context = this.getContext();
            recycler.setLayoutManager(new LinearLayoutManager(context));
            recycler = this.albumRecyclerView;
            if (recycler == null) {
               Intrinsics.b("albumRecycleView");
               throw null;
            }
            // Nested scrolling is turned off for the list so it does not start its own nested
            // scroll inside the page.
            recycler.setNestedScrollingEnabled(false);
            recycler = this.albumRecyclerView;
            if (recycler == null) {
               Intrinsics.b("albumRecycleView");
               throw null;
            }
            Intrinsics.a(array, "array");
            recycler.setAdapter(new AlbumAdapter(array));
            // A missing key falls back to an empty string, and a present key with a null value is
            // also empty to TextUtils.isEmpty, so the test below treats both the same.
            String coverUrl;
            if (collection.containsKey("cover_pic_url")) {
               coverUrl = collection.getString("cover_pic_url");
               Intrinsics.a(coverUrl, "json.getString(\"cover_pic_url\")");
            } else {
               coverUrl = "";
            }

            // The cover is chosen case by case: an own cover URL shows that one image; otherwise
            // four or more albums fill the 2x2 grid; one to three show the first album's cover
            // alone; and no albums show the single view with an empty URL and the default album
            // resource.
            if (!TextUtils.isEmpty(coverUrl)) {
               ImageView cover = this.coverPicView;
               if (cover == null) {
                  Intrinsics.b("ivCoverPic");
                  throw null;
               }
               cover.setVisibility(View.VISIBLE);
               LinearLayout container = this.coverPicContainer;
               if (container == null) {
                  Intrinsics.b("llCoverPicContainer");
                  throw null;
               }
               container.setVisibility(View.GONE);
               cover = this.coverPicView;
               if (cover == null) {
                  Intrinsics.b("ivCoverPic");
                  throw null;
               }
               Context ctx = this.getContext();
               if (ctx == null) {
                  Intrinsics.a();
                  throw null;
               }
               Intrinsics.a(ctx, "context!!");
               ImageLoaderKt.loadRoundedCornersForAlbum(cover, ctx, coverUrl, 12.0F, R.mipmap.icon_default_album);
            } else {
               ImageView cover = this.coverPicView;
               if (cover == null) {
                  Intrinsics.b("ivCoverPic");
                  throw null;
               }
               cover.setVisibility(View.GONE);
               LinearLayout container = this.coverPicContainer;
               if (container == null) {
                  Intrinsics.b("llCoverPicContainer");
                  throw null;
               }
               container.setVisibility(View.VISIBLE);
               if (array.size() > 0) {
                  if (array.size() >= 4) {
                     // four albums: show a 2x2 grid of their covers
                     ImageView albumCover = this.albumCover1;
                     if (albumCover == null) {
                        Intrinsics.b("ivAlbumCover1");
                        throw null;
                     }
                     Context ctx = this.getContext();
                     if (ctx == null) {
                        Intrinsics.a();
                        throw null;
                     }
                     Intrinsics.a(ctx, "context!!");
                     // Each grid tile passes four booleans with exactly one false, and the false
                     // slot moves with the tile: first slot for tile 1, second for tile 2, third
                     // for tile 3 and fourth for tile 4. Albums past the fourth are not used in
                     // the grid.
                     ImageLoaderKt.loadRoundedCornersExceptCorners(albumCover, ctx, array.getJSONObject(0).getString("cover_pic_url"), 12.0F,
                             false, true, true, true, R.mipmap.icon_default_album);
                     albumCover = this.albumCover2;
                     if (albumCover == null) {
                        Intrinsics.b("ivAlbumCover2");
                        throw null;
                     }
                     ctx = this.getContext();
                     if (ctx == null) {
                        Intrinsics.a();
                        throw null;
                     }
                     Intrinsics.a(ctx, "context!!");
                     ImageLoaderKt.loadRoundedCornersExceptCorners(albumCover, ctx, array.getJSONObject(1).getString("cover_pic_url"), 12.0F,
                             true, false, true, true, R.mipmap.icon_default_album);
                     albumCover = this.albumCover3;
                     if (albumCover == null) {
                        Intrinsics.b("ivAlbumCover3");
                        throw null;
                     }
                     ctx = this.getContext();
                     if (ctx == null) {
                        Intrinsics.a();
                        throw null;
                     }
                     Intrinsics.a(ctx, "context!!");
                     ImageLoaderKt.loadRoundedCornersExceptCorners(albumCover, ctx, array.getJSONObject(2).getString("cover_pic_url"), 12.0F,
                             true, true, false, true, R.mipmap.icon_default_album);
                     albumCover = this.albumCover4;
                     if (albumCover == null) {
                        Intrinsics.b("ivAlbumCover4");
                        throw null;
                     }
                     ctx = this.getContext();
                     if (ctx == null) {
                        Intrinsics.a();
                        throw null;
                     }
                     Intrinsics.a(ctx, "context!!");
                     ImageLoaderKt.loadRoundedCornersExceptCorners(albumCover, ctx, array.getJSONObject(3).getString("cover_pic_url"), 12.0F,
                             true, true, true, false, R.mipmap.icon_default_album);
                  } else {
                     // One to three albums: this reverses the visibility set just above, hiding
                     // the grid again, and shows the first album's cover in the single view.
                     cover = this.coverPicView;
                     if (cover == null) {
                        Intrinsics.b("ivCoverPic");
                        throw null;
                     }
                     cover.setVisibility(View.VISIBLE);
                     container = this.coverPicContainer;
                     if (container == null) {
                        Intrinsics.b("llCoverPicContainer");
                        throw null;
                     }
                     container.setVisibility(View.GONE);
                     cover = this.coverPicView;
                     if (cover == null) {
                        Intrinsics.b("ivCoverPic");
                        throw null;
                     }
                     Context ctx = this.getContext();
                     if (ctx == null) {
                        Intrinsics.a();
                        throw null;
                     }
                     Intrinsics.a(ctx, "context!!");
                     ImageLoaderKt.loadRoundedCornersForAlbum(cover, ctx, array.getJSONObject(0).getString("cover_pic_url"), 12.0F,
                             R.mipmap.icon_default_album);
                  }
               } else {
                  // No albums: the single view is shown and loaded with an empty URL and the
                  // default album resource.
                  cover = this.coverPicView;
                  if (cover == null) {
                     Intrinsics.b("ivCoverPic");
                     throw null;
                  }
                  cover.setVisibility(View.VISIBLE);
                  container = this.coverPicContainer;
                  if (container == null) {
                     Intrinsics.b("llCoverPicContainer");
                     throw null;
                  }
                  container.setVisibility(View.GONE);
                  cover = this.coverPicView;
                  if (cover == null) {
                     Intrinsics.b("ivCoverPic");
                     throw null;
                  }
                  Context ctx = this.getContext();
                  if (ctx == null) {
                     Intrinsics.a();
                     throw null;
                  }
                  Intrinsics.a(ctx, "context!!");
                  ImageLoaderKt.loadRoundedCornersForAlbum(cover, ctx, "", 12.0F, R.mipmap.icon_default_album);
               }
            }
         }
      }
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.cache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void lazyLoad(boolean isVisibleToUser) {
   }

   @Override
   public int getLayoutId() {
      return R.layout.layout_collection_page_detail_view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Renders the collection's album_contents as numbered rows. The item count follows the size of
    * the array it was given each time it is asked. As an inner class it reaches its fragment
    * through getFragment, which the album click listener uses.
    */
   final class AlbumAdapter extends RecyclerView.Adapter {
      public final JSONArray albums;

      public AlbumAdapter(JSONArray array) {
         super();
         if (array == null) {
            Intrinsics.a("array");
            throw null;
         }
         this.albums = array;
      }

      public final CollectionDetailFragment getFragment() {
         return CollectionDetailFragment.this;
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
         if (holder == null) {
            Intrinsics.a("holder");
            throw null;
         }
         JSONObject album = this.albums.getJSONObject(position);
         String cover = album.getString("cover_pic_url");
         // A blank cover clears the image so that a recycled holder does not keep the previous
         // row's picture.
         if (!TextUtils.isEmpty(cover)) {
            ImageView ivCover = holder.ivCover;
            Intrinsics.a(ivCover, "holder.ivCover");
            // The image is loaded through the application context from AppContext, not through the
            // fragment's context.
            ImageLoaderKt.loadRoundedCorners(ivCover, AppContext.instance.getApplicationContext(), cover, 10.0F);
         } else {
            holder.ivCover.setImageDrawable(null);
         }
         TextView tvIndex = holder.tvIndex;
         Intrinsics.a(tvIndex, "holder.tvIndex");
         // Row numbers are one-based, so position 0 shows "1".
         tvIndex.setText(String.valueOf(position + 1));
         TextView tvName = holder.tvName;
         Intrinsics.a(tvName, "holder.tvName");
         tvName.setText(album.getString("album_name"));
      }

      @Override
      public int getItemCount() {
         return this.albums.size();
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         if (parent == null) {
            Intrinsics.a("parent");
            throw null;
         }
         // Inflated with attachToRoot false because RecyclerView attaches the row itself.
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_list, parent, false);
         Intrinsics.a(itemView, "LayoutInflater.from(pare\u2026tion_list, parent, false)");
         return new AlbumViewHolder(itemView);
      }

      /**
       * Looks up the three row views once and attaches the click listener at creation, so the
       * listener reads the row's position only when the row is tapped.
       */
      final class AlbumViewHolder extends RecyclerView.ViewHolder {
         public final TextView tvIndex;
         public final ImageView ivCover;
         public final TextView tvName;

         public final AlbumAdapter getAdapter() {
            return AlbumAdapter.this;
         }

         public AlbumViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
               Intrinsics.a("itemView");
               throw null;
            }
            this.tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);
            this.ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(new CollectionAlbumClickListener(this));
         }
      }
   }
}
