/*
 * Loads a full-screen video ad for one slot id through the Fn SDK and relays its callbacks to a
 * FullScreenAdListener. load and reload create a new SDK ad each time; the SDK's play start is
 * passed on as exposure, while play end and skip reach no listener. destroy drops the listener and
 * the ad, after which callbacks of a load already started find a null listener and do nothing.
 */
package com.dormelor.sdk.library;

import android.app.Activity;

import com.fn.sdk.api.fullScreenVideo.FnFullScreenAdListener;
import com.fn.sdk.api.fullScreenVideo.FnFullScreenVideoAd;

import me.goldze.mvvmhabit.utils.KLog;

public class FullScreenVideoLoader {
    private Activity activity;
    private String adSlotId;
    public FullScreenAdListener listener;
    private FnFullScreenVideoAd videoAd;

    public FullScreenVideoLoader(Activity activity,String adSlotId){
        this.activity = activity;
        this.adSlotId = adSlotId;
    }
    /**
     * The slot id is fixed by the constructor, so every load requests the same slot.
     */
    public void load(){
        KLog.d("AdDebug","adset代码位："+adSlotId);

        videoAd = new FnFullScreenVideoAd();
        videoAd.setAdDirection(1);
        videoAd.loadFullAd(activity, adSlotId, new FnFullScreenAdListener(){

            @Override
            public void onClick() {
                KLog.e("AdDebug","onZjFullAdClicked---");
                if(listener!=null){
                    listener.onClick();
                }
            }

            @Override
            public void onClose() {
                KLog.e("AdDebug","onZjFullAdClosed---");
                if(listener!=null){
                    listener.onClose();
                }
            }

            @Override
            public void onError(int code, String message, String adId) {
                KLog.e("AdDebug","onZjFullAdError---"+code+"---"+message);
                if(listener!=null){
                    listener.onError(code);
                }
            }

            @Override
            public void onLoad() {
                KLog.e("AdDebug","onZjFullAdLoaded---");
                if(listener!=null){
                    listener.onLoaded();
                }
            }

            // Play end and skip are not forwarded; a listener hears only click, close, error, load
            // and exposure.
            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onPlayStart() {
                KLog.e("AdDebug","onZjFullAdShow---");

                if(listener!=null){
                    listener.onExposure();
                }
            }

            @Override
            public void onSkipped() {

            }
        });
    }

    public void setListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public void reload(){
        load();
    }
    /**
     * Only references are dropped; the SDK object gets no destroy or close call here.
     */
    public void destroy(){
        if(listener!=null){
            listener = null;
        }
        if(videoAd!=null){
            videoAd = null;
        }
    }
}
