/*
 * Subscriber for a song-play request that fills its AudioPlayManager.PlayTask owner from the
 * response and then notifies the owner's manager. Both hooks return at once if the task is
 * cancelled, so nothing is written to it after cancellation.
 */
package app.update;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

public final class PlaySongResponseHandler extends LoadingSubscriber<BaseNewResponse> {

    public final AudioPlayManager.PlayTask owner;

    @Override public void handleNext(BaseNewResponse result){

        if (owner.getCancelled()) return;

        // The data string is parsed once, and the same object feeds the detail, quiz info, audio
        // start and song info.
        JSONObject json = JSON.parseObject(result.getData());

        owner.getAudioInfo().setExp_record(result.getExp_record());

        owner.setSongDetail(json);


        // getBooleanValue yields false when finished_status is absent.
        owner.setAnswerFinished(json.getBooleanValue("finished_status"));

        owner.setSongJson(json.getJSONObject("play_record"));


        owner.setQuizInfo(json);

        owner.startAudio(json);


        owner.getAudioInfo().setSongInfo(json);

        //播放界面信息
        owner.getManager().notifyStopped(owner.getAudioInfo());

    }

    @Override  public void logApiException(ApiException apiException){

        if (owner.getCancelled()) return;


        // On an API error the song info is cleared before the same notification, so listeners
        // receive a null song.
        owner.getAudioInfo().setSongInfo(null);

        //播放界面信息
        owner.getManager().notifyStopped(owner.getAudioInfo());
    }

    public PlaySongResponseHandler(AudioPlayManager.PlayTask owner,Context context,boolean showLoading,boolean showToast){super(context, showLoading, showToast);this.owner = owner;}
}
