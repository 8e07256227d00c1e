/*
 * Lists tracks for the title passed in through the fragment arguments, showing each track's
 * current level and its progress toward the next one. onCreate reads the title, and initView then
 * sets up the list and requests getTrackList(title). The response goes to MedalRuleCallback, which
 * is given this fragment. showAnswers then either installs AnswerAdapter or shows the empty view.
 * Each row's count comes from the host AchieveHallActivity's kidInfo, looked up by the track's
 * function_name, and is ranked against the track's bands by threshold.
 */
package app.velmefen.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.fragment.BaseFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.image.loadImage
import app.update.ServiceFactory
import com.alibaba.fastjson.JSONArray
import com.lormevio.keneng.module.user.AchieveHallActivity
import com.wuyuan.keneng.R

class AchieveAnswerFragment : BaseFragment() {

    private var title: String = ""
    private lateinit var recycleView: RecyclerView
    private lateinit var llNoData: LinearLayout

    companion object {
        /**
         * The title is stored under "title" so it survives fragment recreation. onCreate reads it
         * back with a non-null assertion and a String cast, so a fragment built without this
         * factory fails there.
         */
        fun newInstance(title: String): AchieveAnswerFragment {
            val fragment = AchieveAnswerFragment()
            val bundle = Bundle()
            bundle.putString("title", title);
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun initView(contentView: View?, savedInstanceState: Bundle?) {

        contentView?.let {
            llNoData = it.findViewById(R.id.llNoData)!!

            recycleView = it.findViewById<RecyclerView>(R.id.recycleView)!!
            recycleView.layoutManager = LinearLayoutManager(it.context)

            // The request is built from title, so onCreate must already have set it. The response
            // goes to MedalRuleCallback, which gets this fragment and its context; context!!
            // throws if the fragment is detached.
            ServiceFactory.getSecureService(ApiService::class.java)
                    .getTrackList(title)
                    .compose(IoScheduler)
                    .compose(MainScheduler)
                    .subscribe(MedalRuleCallback(this@AchieveAnswerFragment, context!!, false, false))
        }

    }

    /**
     * A null or empty array shows llNoData and hides the list. Otherwise a new AnswerAdapter over
     * the whole array replaces any earlier adapter.
     */
    fun showAnswers(answers: JSONArray?) {
        if(answers != null && answers.size > 0) {
            recycleView.adapter = AnswerAdapter(answers)
        } else {
            llNoData.visibility = View.VISIBLE
            recycleView.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取参数
        title = arguments!!.get("title") as String
    }

    //监听显示
    override fun lazyLoad(fromViewPager: Boolean) {

    }

    inner class AnswerAdapter(val array: JSONArray) : RecyclerView.Adapter<AnswerAdapter.AnswerHolder>() {

        override fun getItemCount() = array.size

        /**
         * The fragment must be hosted by AchieveHallActivity with a non-null kidInfo, or the cast
         * or the !! throws. A name missing from kidInfo yields 0 through fastjson's getIntValue.
         */
        fun getKidValue(name: String) = (context as AchieveHallActivity).kidInfo!!.getIntValue(name)

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): AnswerHolder {
            //载入View
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_achieve_hall, parent, false)

            return AnswerHolder(itemView)
        }

        override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
            val json = array.getJSONObject(position)
            val name = json.getString("name")
            holder.tvName.text = name
            val bands = json.getJSONArray("bands")

            val functionName = json.getString("function_name")
            val count = getKidValue(functionName)

            holder.tvIntro.text = json.getString("intro")
            // 封面图
            holder.ivCover.loadImage(context!!,"http://" + json.getString("cover_pic_address"))

            // Example with band thresholds 0, 10, 50 and a count of 12: findBandIndex returns 1,
            // so the current band is bands[1], the next is bands[2], and the text reads 12/50. A
            // count below every threshold gives -1, which is clamped to band 0. At the last band,
            // nextIndex stays on that band, so the bar's max is the band's own threshold.
            val bandsIndex = findBandIndex( count, bands)
            val curIndex = if(bandsIndex < 0) 0 else bandsIndex
            val nextIndex =  if (curIndex+1 < bands.size )curIndex+1 else bands.size -1

            val bandName = bands.getJSONObject(curIndex).getString("name")
            holder.tvBandName.text = bandName

            //答题进度条
            val threshold = bands.getJSONObject(nextIndex).getIntValue("threshold")
            // The bar runs from 0 to the next band's threshold, and the raw count is the progress
            // rather than the distance from the current band.
            holder.progressBar.max = threshold
            holder.progressBar.progress = count

            val nextBandName = bands.getJSONObject(nextIndex).getString("name")
            holder.tvAnswerCount.text = "$count/$threshold"
            holder.tvNextLevel.text = "下一级：$nextBandName"

        }

        //根据完成度找到相应的等级
        fun findBandIndex(count: Int,bands: JSONArray): Int {
            // Counts the bands whose threshold is at or below count and subtracts one. With
            // thresholds in ascending order, this gives the highest band reached. An empty bands
            // array returns -1.
            var bandIndex = -1
            for( i in 0 until bands.size) {
                val threshold = bands.getJSONObject(i).getIntValue("threshold")
                if(count >= threshold) {
                    bandIndex++
                }
            }

            return bandIndex
        }

        inner class AnswerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivCover:ImageView = itemView.findViewById(R.id.ivCover)!!
            val tvAnswerCount:TextView = itemView.findViewById(R.id.tvAnswerCount)!!//答题数
            val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)!!
            val tvNextLevel:TextView = itemView.findViewById(R.id.tvNextLevel)!!
            val tvIntro:TextView = itemView.findViewById(R.id.tvIntro)!!
            val tvBandName:TextView = itemView.findViewById(R.id.tvBandName)!!
            val tvName:TextView = itemView.findViewById(R.id.tvName)!!

            /**
             * Every row registers a MedalRuleClickListener that receives this holder.
             */
            init  {
                //点击事件
                itemView.setOnClickListener(MedalRuleClickListener(this))
            }
        }
    }



    override fun getLayoutId() = R.layout.fragment_velmefen_answer

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
