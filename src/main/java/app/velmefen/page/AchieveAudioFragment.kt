/*
 * Shows the fragment_velmefen_audio layout in a fragment built through newInstance with a title
 * argument. initView and lazyLoad have empty bodies, so nothing is fetched or bound beyond what
 * the layout holds. onCreate reads the title and throws if the argument is missing or is not a
 * String.
 */
package app.velmefen.page

import android.os.Bundle
import android.view.View
import app.fragment.BaseFragment
import com.wuyuan.keneng.R

class AchieveAudioFragment : BaseFragment() {

    companion object {
        fun newInstance(title: String): AchieveAudioFragment {
            val fragment = AchieveAudioFragment()
            val bundle = Bundle()
            bundle.putString("title", title);
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取参数
        val title = arguments!!.get("title") as String

    }

    override fun initView(contentView: View?, savedInstanceState: Bundle?) {

    }

    //监听显示
    override fun lazyLoad(fromViewPager: Boolean) {

    }

    override fun getLayoutId() = R.layout.fragment_velmefen_audio

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
