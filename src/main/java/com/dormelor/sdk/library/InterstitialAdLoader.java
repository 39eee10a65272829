/*
 * Loads an interstitial ad through the Fn SDK for the entry passed to show, and records its
 * outcome instead of notifying a listener: click, close, error and exposure each call
 * AdStatReporter.report with their own first-argument code, the entry's ad type and source id, and
 * the scene given at construction. Exposure also clears AppApplication.interstitialFlag when
 * resetAppFlag is set and, for some scenes, raises a stored show counter by one. show must come
 * first, since every callback reads entry.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.util.Log;

import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.local.AdNumShowDao;
import com.ys.resemble.entity.AdInfoDetailEntry;
import com.ys.resemble.util.AdStatReporter;

public class InterstitialAdLoader {
    private Activity activity;
    private boolean resetAppFlag;
    private int adScene;
    private AdInfoDetailEntry entry;
    private FnInterstitialAd interstitialAd;

    public InterstitialAdLoader (Activity activity, boolean resetAppFlag, int adScene) {
        this.activity = activity;
        this.resetAppFlag = resetAppFlag;
        this.adScene = adScene;
    }

    private void loadAd() {
        interstitialAd = new FnInterstitialAd();
        interstitialAd.loadAd(activity, entry.getSdk_ad_id(), new FnInterstitialAdListener() {
            @Override
            public void onCached() {
                Log.d("ZJInterstitialAd", "onCached");
            }

            @Override
            public void onClick() {
                Log.d("ZJInterstitialAd", "onClick");
                // The first argument differs per callback: 3 here, 5 on close, 1 on error and 2 on
                // exposure.
                AdStatReporter.report(3, entry.getAd_type(), entry.getAd_source_id(), adScene, entry.getAd_id(), 1, 0, 0);
            }

            @Override
            public void onClose() {
                Log.e("AdDebug", "onClose ");
                // destroy only nulls interstitialAd, so entry is still there for the report that
                // follows.
                destroy();
                AdStatReporter.report(5, entry.getAd_type(), entry.getAd_source_id(), adScene, entry.getAd_id(), 1, 0, 0);
            }

            @Override
            public void onError(int code, String message, String scene) {
                Log.d("AdDebug", "onError = " + message + " & msg = " + code);
                destroy();
                // The ad id argument is 0 here, where the other reports pass entry.getAd_id().
                AdStatReporter.report(1, entry.getAd_type(), entry.getAd_source_id(), adScene, 0, 0, 0, 0);
            }

            @Override
            public void onExposure() {
                Log.e("AdDebug", "onExposure ");
                if (resetAppFlag) {
                    AppApplication.interstitialFlag = false;
                }
                // Each listed scene reads its own counter key and writes the value plus one
                // through a scene-specific update: scene 9 with getNum(107) returning 4 calls
                // updateInterstitialHomeGoogle(5). A scene not listed updates no counter but still
                // reports below.
                if(adScene==9){
                    AdNumShowDao.getInstance().updateInterstitialHomeGoogle(AdNumShowDao.getInstance().getNum(107)+1);
                }else if(adScene==18){
                    AdNumShowDao.getInstance().updateInterstitialRankGoogle(AdNumShowDao.getInstance().getNum(153)+1);
                }else if(adScene==17){
                    AdNumShowDao.getInstance().updateInterstitialChannelGoogle(AdNumShowDao.getInstance().getNum(163)+1);
                }else if(adScene==16){
                    AdNumShowDao.getInstance().updateInterstitialMineGoogle(AdNumShowDao.getInstance().getNum(173)+1);
                }else if(adScene==15){
                    AdNumShowDao.getInstance().updateInterstitialSearchGoogle(AdNumShowDao.getInstance().getNum(183)+1);
                }else if(adScene==20){
                    AdNumShowDao.getInstance().updateInterstitialShortVideoGoogle(AdNumShowDao.getInstance().getNum(203)+1);
                }else if(adScene==22){
                    AdNumShowDao.getInstance().updateInterstitialDetailShortVideoGoogle(AdNumShowDao.getInstance().getNum(223)+1);
                }
                AdStatReporter.report(2, entry.getAd_type(), entry.getAd_source_id(), adScene, entry.getAd_id(), 1, 0, 0);
            }

            @Override
            public void onOpen() {
                Log.d("ZJInterstitialAd", "onOpen");
            }
        });
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Each call replaces the entry and starts a new load.
     */
    public void show(AdInfoDetailEntry adInfoDetailEntry) {
        this.entry = adInfoDetailEntry;
        loadAd();
    }
}
