package com.lormevio.keneng.module.home.widget.impl

import common.util.UiUtils
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.home.collection.CollectionDetailFragment
import app.home.listeners.item.CollectionPageClickListener
import app.home.listeners.item.JsonArrayPageChangeListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.home.widget.BasePageView

class CollectionPageViewImpl constructor(
    context: Context
) : BasePageView(context) {

    lateinit var collectionViewPager: ViewPager2

    override fun getDataContainer(): View {
        collectionViewPager = ViewPager2(context)
        return collectionViewPager
    }

    override fun loadContent(response: String) {
        val data = JSON.parseObject(response)
        tvName.text = data.getString("list_name")
        val contents = data.getJSONArray("collection_contents")
        val pages = contents.size
        val fragments = ArrayList<CollectionDetailFragment>()
        // One offscreen page per collection keeps every fragment alive. ViewPager2 rejects a limit
        // below 1 (other than its default constant), so an empty "collection_contents" keeps the
        // default.
        if (pages > 0) collectionViewPager.offscreenPageLimit = pages
        collectionViewPager.isNestedScrollingEnabled = false
        // The context must be a FragmentActivity; any other context throws ClassCastException.
        collectionViewPager.adapter = CollectionPagerAdapter(contents, context as FragmentActivity)
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child.
        val recyclerView = collectionViewPager.getChildAt(0) as RecyclerView
        val nextWidth =
            if (UiUtils.isPad(recyclerView.context)) UiUtils.dpToPx(recyclerView.context, 280f) else UiUtils.dpToPx(recyclerView.context, 30f)
        // Right padding, together with clipToPadding off, lets the next page show in that strip.
        // UiUtils.isPad chooses which of the two widths is used.
        recyclerView.setPadding(0, 0, nextWidth.toInt(), 0)
        recyclerView.clipToPadding = false
        collectionViewPager.setPageTransformer(MarginPageTransformer(UiUtils.dpToPx(context, 10f).toInt()))
        // Starting at 0 of an effectively endless count means pages repeat only when swiping
        // forward.
        collectionViewPager.setCurrentItem(0)
        collectionViewPager.registerOnPageChangeCallback(JsonArrayPageChangeListener(contents))
    }

    fun createCollectionFragment(position: Int, data: JSONObject): CollectionDetailFragment {
        val f = CollectionDetailFragment()
        f.bind(data, CollectionPageClickListener(this), position)
        return f
    }

    private inner class CollectionPagerAdapter(
        private val collections: JSONArray,
        fragmentActivity: FragmentActivity
    ) :
        FragmentStateAdapter(fragmentActivity) {

        override fun createFragment(position: Int): Fragment {
            // Adapter positions run far past the data and wrap around: with 3 collections,
            // position 4 uses index 1. An empty array reports no items, so this is never reached.
            val createdFragment = createCollectionFragment(position,
                collections.getJSONObject(position % collections.size))
            return createdFragment
        }

        override fun getItemCount(): Int {
            return if (collections.isEmpty()) 0 else Integer.MAX_VALUE
        }

    }
}
