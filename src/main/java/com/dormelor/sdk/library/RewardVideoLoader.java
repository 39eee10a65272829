/*
 * Loads a rewarded video ad for one slot id through the Fn SDK and relays its callbacks to a
 * FullScreenAdListener through a single adListener object that every load reuses. The SDK's expose
 * becomes onExposure and its reward becomes onReward without the transaction id; cached, show and
 * complete reach no listener. destroy drops the listener, the shared SDK listener and the ad
 * reference.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.util.Log;

import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;

public class RewardVideoLoader {
    private Activity activity;
    private String adSlotId;
    public FullScreenAdListener listener;
    private FnRewardAd rewardAd;
    /**
     * The anonymous object reads the outer listener field on each call, so a listener set or
     * cleared after load still takes effect.
     */
    FnRewardAdListener adListener = new FnRewardAdListener() {
        @Override
        public void onCached() {
            Log.e("AdDebug","onCached---");
        }

        @Override
        public void onClick() {
            Log.e("AdDebug","onClick---");
            if(listener!=null){
                listener.onClick();
            }
        }

        @Override
        public void onClose() {
            Log.e("AdDebug","onClose---");

            if(listener!=null){
                listener.onClose();
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int code, String message, String adId) {
            Log.e("AdDebug","onError---"+message+"---"+code);

            if(listener!=null){
                listener.onError(code);
            }
        }

        @Override
        public void onExpose() {
            Log.e("AdDebug","onExpose---");

            if(listener!=null){
                listener.onExposure();
            }
        }

        @Override
        public void onLoaded() {
            Log.e("AdDebug","onLoaded---");

            if(listener!=null){
                listener.onLoaded();
            }
        }

        @Override
        public void onReward(String transId) {
            Log.e("AdDebug","onReward---");

            // transId is dropped; the listener only learns that a reward happened.
            if(listener!=null){
                listener.onReward();
            }
        }

        @Override
        public void onShow() {
            Log.e("AdDebug","onShow---");

        }
    };


    public RewardVideoLoader(Activity activity,String adSlotId){
        this.activity = activity;
        this.adSlotId = adSlotId;
    }
    public void load(){
        Log.i("AdDebug","adZJ代码位："+adSlotId);

        // A new FnRewardAd replaces the field on each load or reload.
        rewardAd = new FnRewardAd();
        rewardAd.loadAd(activity,adSlotId,adListener);
    }

    public void setListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public void reload(){
        load();
    }
    /**
     * Only references are dropped; the SDK ad gets no destroy call here.
     */
    public void destroy(){
        if(listener!=null){
            listener = null;
        }
        if(adListener!=null){
            adListener = null;
        }
        if(rewardAd!=null){
            rewardAd = null;
        }
    }
}
