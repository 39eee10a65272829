/*
 * Loads one native flow ad through the Fn SDK and shows it in a caller's FrameLayout. show stores
 * the container and entry and starts a load with the entry's SDK ad id; each SDK callback is
 * forwarded to the FlowAdListener when one is set, and onLoaded renders the first returned item
 * into the container. setListener must come before the callbacks fire for them to be heard, and
 * show must receive a non-null container and entry because loading and rendering read them
 * unguarded. destroy clears the listener, the container's views, the SDK object and the rendered
 * data.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.fn.sdk.api.flow.FnFLowAd;
import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.ys.resemble.entity.AdInfoDetailEntry;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class FlowAdLoader {
    private Context context;
    private AdInfoDetailEntry entry;
    private Activity activity;
    public FrameLayout adContainer;
    private FnFlowData flowData;
    public FlowAdListener listener;
    private FnFLowAd flowAd;
    private boolean autoLoad;

    public FlowAdLoader(Context context,Activity activity,boolean autoLoad){
        this.context = context;
        this.activity = activity;
        this.autoLoad = autoLoad;
    }
    private void renderFlowData(FnFlowData flowData) {
        // The data of an earlier show() is released before the new one replaces it.
        if (this.flowData != null) {
            this.flowData.onDestroy();
        }
        this.flowData = flowData;
        // Emptying the container first keeps only one ad view in it after repeated loads.
        adContainer.removeAllViews();
        flowData.render();
        adContainer.addView(flowData.getViews());
    }

    private void loadFlowAd(){
        // Each call builds a new FnFLowAd and replaces the field, so a second show drops the
        // reference to the first load.
        flowAd = new FnFLowAd();
        // Only one item is requested, and onLoaded renders only list.get(0) in any case.
        flowAd.setAdCount(1);
        flowAd.loadAd(activity, entry.getSdk_ad_id(),new FnFlowAdListener(){

            @Override
            public void onClick() {
                if(listener!=null){
                    listener.onClick();
                }
            }

            @Override
            public void onClose(FnFlowData fnFlowData) {
                Log.i("AdDebug","onClose：");
                if(listener!=null){
                    listener.onClose();
                }
            }

            @Override
            public void onError(int code, String message, String adId) {
                KLog.d("AdDebug","onError："+message+"--"+adId+"--"+code);
                if(listener!=null){
                    // Only the numeric code reaches the listener; message and ad id are only
                    // logged.
                    listener.onError(code);
                }
            }

            @Override
            public void onExposure() {
                KLog.d("AdDebug","onExposure：");
                if(listener!=null){
                    listener.onExposure();
                }
            }

            @Override
            public void onLoaded(List<FnFlowData> list) {
                KLog.d("AdDebug","onLoaded：");

                // The listener hears onLoaded before rendering, even when the list is null or
                // empty and nothing is rendered. After destroy() nothing is rendered.
                if(listener!=null){
                    listener.onLoaded();
                }
                if(list!=null&&list.size()>0&&flowAd!=null){
                    renderFlowData(list.get(0));
                }
            }
        });
    }
    /**
     * Dropping the listener first turns later SDK callbacks into no-ops, and dropping flowAd keeps
     * a pending load from rendering. The container is emptied and the rendered data is destroyed.
     */
    public void destroy(){
        if(listener!=null){
            listener = null;
        }
        if(adContainer!=null){
            adContainer.removeAllViews();
        }
        if(flowAd!=null){
            flowAd = null;
        }
        if(flowData!=null){
            flowData.onDestroy();
            flowData = null;
        }
    }

    /**
     * Calling show again reloads with the new container and entry; the old rendered data is
     * destroyed only when the new load renders.
     */
    public void show(FrameLayout adContainer, AdInfoDetailEntry entry) {
        this.adContainer = adContainer;
        this.entry = entry;
        loadFlowAd();
    }

    public void setListener(FlowAdListener listener) {
        this.listener = listener;
    }
}
