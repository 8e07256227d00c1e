/*
 * Hosts one search screen whose fragment and title are picked by the integer "type" extra that
 * Companion.start puts in the launch intent. onCreate swaps the chosen fragment into flContainer
 * and attaches a SearchTextWatcher, given the same type, to the etSearch field. Three query
 * methods each send the search text to ApiService through ServiceFactory's secure service and hand
 * the reply to a callback built with this activity. The static access methods and Companion
 * getters expose the fragments, the album query and the type constants to other classes.
 */
package com.lormevio.keneng.module.search;

import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.search.view.AlbumSearchCallback;
import app.search.view.PackageSearchCallback;
import app.search.view.ScheduleSearchCallback;
import app.search.view.SearchTextWatcher;
import app.collect.adapter.PurchasedAlbumFragment;
import app.collect.adapter.PurchasedAlbumFragment2;
import app.collect.adapter.SearchPackageFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

import java.util.HashMap;

public final class SearchActivity extends BaseActivity {
    /**
     * Values of the "type" extra. 0, and any value not listed here, falls to the default fragment
     * in onCreate.
     */
    public static final int TYPE_PURCHASED_ALBUM = 1;
    public static final int TYPE_PACKAGE = 2;
    public static final int TYPE_SCHEDULE_SEARCH = 3;
    public static final int TYPE_FOUND = 0;
    /**
     * onCreate assigns only the field for the branch it takes. The other two stay null, so their
     * access methods return null.
     */
    public PurchasedAlbumFragment2 purchasedFragment;
    public PurchasedAlbumFragment defaultFragment;
    public SearchPackageFragment packageFragment;

    public static final PurchasedAlbumFragment accessDefaultFragment(SearchActivity activity) {
        return activity.defaultFragment;
    }

    public static final SearchPackageFragment accessPackageFragment(SearchActivity activity) {
        return activity.packageFragment;
    }

    public static final PurchasedAlbumFragment2 accessPurchasedFragment(SearchActivity activity) {
        return activity.purchasedFragment;
    }

    /**
     * Sends the label to searchPurchasedAlbums. The reply goes to a PackageSearchCallback that
     * receives this activity as both constructor arguments. A null label is rejected before any
     * request is built.
     */
    public final void searchPackages(String search_label) {
        if (search_label == null) {
            Intrinsics.a("search_label");
            throw null;
        }
        ServiceFactory.INSTANCE
                .getSecureService(ApiService.class)
                .searchPurchasedAlbums(search_label).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new PackageSearchCallback(this, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ((Titlebar) _$_findCachedViewById(R.id.titleBar)).setTitle("专辑搜索");
        ((Titlebar) _$_findCachedViewById(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) _$_findCachedViewById(R.id.titleBar)).applyDarkStyle();

        // An absent extra gives TYPE_FOUND (0), which matches no case and takes the default
        // branch. For example, a plain start shows PurchasedAlbumFragment under the album-search
        // title.
        int type = this.getIntent().getIntExtra("type", TYPE_FOUND);
        switch (type) {
            case TYPE_PACKAGE: {
                ((Titlebar) _$_findCachedViewById(R.id.titleBar)).setTitle("课程包搜索");
                packageFragment = new SearchPackageFragment();

                FragmentTransaction beginTransation = getSupportFragmentManager().beginTransaction();
                if (packageFragment == null) {
                    Intrinsics.a();
                    throw null;
                }
                // replace rather than add, so the chosen fragment is the only one left in
                // flContainer.
                beginTransation.replace(R.id.flContainer, packageFragment);
                beginTransation.commit();
                break;
            }
            // No break here: type 3 only changes the title and then runs case 1's code. Types 1
            // and 3 therefore both show PurchasedAlbumFragment2 and differ only in the title bar.
            case TYPE_SCHEDULE_SEARCH:
                ((Titlebar) _$_findCachedViewById(R.id.titleBar)).setTitle("已购内容搜索");
            case TYPE_PURCHASED_ALBUM: {
                purchasedFragment = new PurchasedAlbumFragment2();
                FragmentTransaction beginTransation = getSupportFragmentManager().beginTransaction();
                if (purchasedFragment == null) {
                    Intrinsics.a();
                    throw null;
                }
                beginTransation.replace(R.id.flContainer, purchasedFragment);
                beginTransation.commit();
                break;
            }
            // Used for TYPE_FOUND and any type outside 1–3. The title stays the album-search one
            // set above.
            default:
                defaultFragment = new PurchasedAlbumFragment();
                FragmentTransaction beginTransation = getSupportFragmentManager().beginTransaction();
                if (defaultFragment == null) {
                    Intrinsics.a();
                    throw null;
                }
                beginTransation.replace(R.id.flContainer, defaultFragment);
                beginTransation.commit();
        }

        ((EditText) _$_findCachedViewById(R.id.etSearch)).addTextChangedListener(new SearchTextWatcher(this, type));
    }

    public static final void accessQueryAlbums(SearchActivity activity, String search) {
        activity.queryAlbums(search);
    }

    /**
     * Collection search, paired with ScheduleSearchCallback. Like searchPackages, it rejects a
     * null label before any request is built.
     */
    public final void searchContent(String search_label) {
        if (search_label == null) {
            Intrinsics.a("search_label");
            throw null;
        }
        ServiceFactory.INSTANCE
                .getSecureService(ApiService.class)
                .getCollectionsBySearch(search_label).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new ScheduleSearchCallback(this, this));
    }

    /**
     * Unlike the two label searches it has no null guard, so a null search string is passed to
     * getAlbumsBySearch as is.
     */
    public final void queryAlbums(String search) {
        ServiceFactory.INSTANCE
                .getSecureService(ApiService.class)
                .getAlbumsBySearch(search).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new AlbumSearchCallback(this, this));
    }

    public static final int accessTypePackage() {
        return TYPE_PACKAGE;
    }

    public static final int accessTypePurchasedAlbum() {
        return TYPE_PURCHASED_ALBUM;
    }

    public static final int accessTypeScheduleSearch() {
        return TYPE_SCHEDULE_SEARCH;
    }

    public static final class Companion {
        /**
         * Puts type under the "type" key that onCreate reads. A null context is rejected before
         * any intent is built.
         */
        public final void start(Context context, int type) {
            if (context == null) {
                Intrinsics.a("context");
                throw null;
            }
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }


        public final int getTYPE_PURCHASED_ALBUM() {
            SearchActivity.accessTypePurchasedAlbum();
            return TYPE_PURCHASED_ALBUM;
        }

        public final int getTYPE_PACKAGE() {
            SearchActivity.accessTypePackage();
            return TYPE_PACKAGE;
        }

        public final int getTYPE_SCHEDULE_SEARCH() {
            SearchActivity.accessTypeScheduleSearch();
            return TYPE_SCHEDULE_SEARCH;
        }

        public final int getTYPE_FOUND() {
            return TYPE_FOUND;
        }
    }

    static {
        // Companion is a static instance created through the marker constructor when the class
        // loads.
        Companion = new SearchActivity.Companion(null);
    }

    public HashMap viewCache;
    public static final SearchActivity.Companion Companion;

    /**
     * Same lazy id-to-View cache as the other screens: the first call per id does findViewById and
     * stores the result. A stored null reads back as a miss and is looked up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

}
