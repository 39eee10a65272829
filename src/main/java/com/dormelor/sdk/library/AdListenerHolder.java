/*
 * Holds one AdListener that callers set or clear; the constructor only logs the position string
 * and keeps neither it nor the context.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.util.Log;

public class AdListenerHolder {
    public AdListener listener;
    public AdListenerHolder(Context context, String position){
        Log.i("AdDebug","id为："+position);
    }
    public void clearListener(){
        if(this.listener!=null){
            listener = null;
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
