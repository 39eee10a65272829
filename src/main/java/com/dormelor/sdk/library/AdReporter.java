/*
 * Turns ad lifecycle events into report posts: each path copies the app, ad and third-party ids
 * and the order id of an AdBean into a BaseReportData, serializes it to JSON with fastjson,
 * Base64-encodes the bytes, prefixes ReportConfig.getBaseUrl() and posts the result as the single
 * form field "data". The target is the bean's own reports URL when it is non-empty, otherwise
 * UrlBuilder.build("/report"). reportEvent and reportSizedEvent map event codes to the type string
 * sent, while reportAdType and reportAdTypeEvent send a caller-given type directly. sendNotifyUrls
 * is separate: it fires GET requests on a shared TaskExecutor instead of posting report data.
 */
package com.dormelor.sdk.library;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.BaseReportData;
import com.dormelor.sdk.event.http.databean.ItemEventType;
import com.dormelor.sdk.event.http.databean.ReportData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 广告上报
 */
public final class AdReporter {

    /**
     * 上报关键事件（按广告行为code）
     *
     * @param eventCode   事件类型
     * @param reportData  上报数据
     */
    public static void reportEvent(int eventCode, ReportData reportData) {

        // Event code and type string differ in some cases: 1→"1", 2→"5", 3→"3", 4→"2", 6→"6",
        // 7→"7"; 8 and 9 go through reportAdTypeEvent and 12 and 13 through reportAdType with the
        // code as type. Any other code, such as 5 or 10, matches no case and sends nothing. A null
        // AdBean in a matched case throws NullPointerException at its first getter.
        switch (eventCode) {
            case 1:
                AdBean adBeanRequest = reportData.getAdBean();
                // Base64.DEFAULT inserts a line break after every 76 output characters and at the
                // end, so the encoded text ends in a newline; in reportEvent it is joined to the
                // base URL without URL-encoding, unlike reportSizedEvent.
                String request = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanRequest.getAppId())
                        .setAdsId(adBeanRequest.getAdId())
                        .setThAdsId(adBeanRequest.getThAdsId())
                        .setThAPPId(adBeanRequest.getThAppId())
                        .setType("1")
                        .setRequestId(adBeanRequest.getOrderId())
                        .setExt("")).getBytes(), Base64.DEFAULT));
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("data", ReportConfig.getBaseUrl() + request);
                // The bean's own reports URL wins when non-empty; a null or empty one falls back
                // to the "/report" path built by UrlBuilder, and every post in this class makes
                // the same choice.
                HttpClient.post(TextUtils.isEmpty(adBeanRequest.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanRequest.getReportsUrl(), requestParams, null);
                break;
            // Code 2 is sent as type "5" and is the only reportEvent case whose ext carries
            // detail, the code and message from ReportData: code 3 with message "timeout" gives
            // ext "code-3,message-timeout", and a null message becomes the text "null" through
            // string concatenation.
            case 2:
                AdBean failed = reportData.getAdBean();
                int code = reportData.getCode();
                String message = reportData.getMessage();
                String failedEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(failed.getAppId())
                        .setAdsId(failed.getAdId())
                        .setThAdsId(failed.getThAdsId())
                        .setThAPPId(failed.getThAppId())
                        .setType("5")
                        .setRequestId(failed.getOrderId())
                        .setExt("code-" + code + ",message-" + message)).getBytes(), Base64.DEFAULT));
                Map<String, String> failedParams = new HashMap<>();
                failedParams.put("data", ReportConfig.getBaseUrl() + failedEvent);
                HttpClient.post(TextUtils.isEmpty(failed.getReportsUrl()) ?
                        UrlBuilder.build("/report") : failed.getReportsUrl(), failedParams, null);

                break;
            case 3:
                AdBean adBeanImp = reportData.getAdBean();
                adBeanImp.toString();
                String impEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanImp.getAppId())
                        .setAdsId(adBeanImp.getAdId())
                        .setThAdsId(adBeanImp.getThAdsId())
                        .setThAPPId(adBeanImp.getThAppId())
                        .setType("3")
                        .setRequestId(adBeanImp.getOrderId())
                        .setExt("")).getBytes(), Base64.DEFAULT));
                Map<String, String> impParams = new HashMap<>();
                impParams.put("data", ReportConfig.getBaseUrl() + impEvent);
                HttpClient.post(TextUtils.isEmpty(adBeanImp.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanImp.getReportsUrl(), impParams, null);

                break;
            // Code 4 is reported with type "2", not "4"; ext stays empty as in codes 1, 3, 6 and
            // 7.
            case 4:
                AdBean adBeanClick = reportData.getAdBean();
                adBeanClick.toString();
                String clickEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanClick.getAppId())
                        .setAdsId(adBeanClick.getAdId())
                        .setThAdsId(adBeanClick.getThAdsId())
                        .setThAPPId(adBeanClick.getThAppId())
                        .setType("2")
                        .setRequestId(adBeanClick.getOrderId())
                        .setExt("")).getBytes(), Base64.DEFAULT));
                Map<String, String> clickParams = new HashMap<>();
                clickParams.put("data", ReportConfig.getBaseUrl() + clickEvent);
                HttpClient.post(TextUtils.isEmpty(adBeanClick.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanClick.getReportsUrl(), clickParams, null);

                break;
            case 6:
                AdBean adBeanComplete = reportData.getAdBean();
                adBeanComplete.toString();
                String completeEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanComplete.getAppId())
                        .setAdsId(adBeanComplete.getAdId())
                        .setThAdsId(adBeanComplete.getThAdsId())
                        .setThAPPId(adBeanComplete.getThAppId())
                        .setType("6")
                        .setRequestId(adBeanComplete.getOrderId())
                        .setExt("")).getBytes(), Base64.DEFAULT));
                Map<String, String> completeParams = new HashMap<>();
                completeParams.put("data", ReportConfig.getBaseUrl() + completeEvent);
                HttpClient.post(TextUtils.isEmpty(adBeanComplete.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanComplete.getReportsUrl(), completeParams, null);

                break;
            case 7:
                AdBean adBeanOpen = reportData.getAdBean();
                adBeanOpen.toString();
                String openEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanOpen.getAppId())
                        .setAdsId(adBeanOpen.getAdId())
                        .setThAdsId(adBeanOpen.getThAdsId())
                        .setThAPPId(adBeanOpen.getThAppId())
                        .setType(String.valueOf(7))
                        .setRequestId(adBeanOpen.getOrderId())
                        .setExt("")).getBytes(), Base64.DEFAULT));
                Map<String, String> openParams = new HashMap<>();
                openParams.put("data", ReportConfig.getBaseUrl() + openEvent);
                HttpClient.post(TextUtils.isEmpty(adBeanOpen.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanOpen.getReportsUrl(), openParams, null);
                break;

            // Codes 8 and 9 go to reportAdTypeEvent and 12 and 13 to reportAdType; both helpers
            // build the same empty-ext payload with the code as type, so the choice does not
            // change what is posted.
            case 8:
                reportAdTypeEvent(reportData.getAdBean(), 8);
                break;

            case 9:
                reportAdTypeEvent(reportData.getAdBean(), 9);
                break;

            case 12:
                reportAdType(reportData.getAdBean(), 12);
                break;

            case 13:
                reportAdType(reportData.getAdBean(), 13);
                break;
        }
    }

    /**
     * 上报关键事件（按广告行为code）
     *
     * @param eventCode   事件类型
     * @param reportData  上报数据
     */
    public static void reportSizedEvent(int eventCode, String adW, String adH, ReportData reportData) {

        // Unlike reportEvent, these reports carry the caller's width and height strings and the
        // bean's own ext, and the payload is URL-encoded before the base URL is prefixed. Only
        // codes 10 and 1 send anything.
        switch (eventCode) {
            // Code 10 posts twice: a type "10" report here, then, by falling through, the same
            // type "1" report that code 1 sends alone.
            case 10:
                AdBean adBeanImp = reportData.getAdBean();
                adBeanImp.toString();
                String impEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanImp.getAppId())
                        .setAdsId(adBeanImp.getAdId())
                        .setThAdsId(adBeanImp.getThAdsId())
                        .setThAPPId(adBeanImp.getThAppId())
                        .setType(String.valueOf(10))
                        .setRequestId(adBeanImp.getOrderId())
                        .setAdH(adH)
                        .setAdW(adW)
                        .setExt(adBeanImp.getExt())).getBytes(), Base64.DEFAULT));
                Map<String, String> impParams = new HashMap<>();
                // URLEncoder.encode percent-encodes the Base64 text, so "+", "/", "=" and the line
                // breaks from Base64.DEFAULT become %2B, %2F, %3D and %0A; the base URL in front
                // is not encoded.
                impParams.put("data", ReportConfig.getBaseUrl() + URLEncoder.encode(impEvent));
                HttpClient.post(TextUtils.isEmpty(adBeanImp.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanImp.getReportsUrl(), impParams, null);
                // falls through: type 10 is followed by a type 1 report
            case 1:
                AdBean adBeanClick = reportData.getAdBean();
                String clickEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                        .setAppId(adBeanClick.getAppId())
                        .setAdsId(adBeanClick.getAdId())
                        .setThAdsId(adBeanClick.getThAdsId())
                        .setThAPPId(adBeanClick.getThAppId())
                        .setType("1")
                        .setRequestId(adBeanClick.getOrderId())
                        .setAdH(adH)
                        .setAdW(adW)
                        .setExt(adBeanClick.getExt())).getBytes(), Base64.DEFAULT));
                Map<String, String> clickParams = new HashMap<>();
                clickParams.put("data", ReportConfig.getBaseUrl() + URLEncoder.encode(clickEvent));
                HttpClient.post(TextUtils.isEmpty(adBeanClick.getReportsUrl()) ?
                        UrlBuilder.build("/report") : adBeanClick.getReportsUrl(), clickParams, null);

                break;

        }
    }

    /**
     * Posts one report whose type is the given number as a decimal string, 12 becoming "12", with
     * empty ext; adBean must be non-null since its getters are called unguarded.
     */
    public static void reportAdType(AdBean adBean, int type) {
        adBean.toString();
        String adTypeEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                .setAppId(adBean.getAppId())
                .setAdsId(adBean.getAdId())
                .setThAdsId(adBean.getThAdsId())
                .setThAPPId(adBean.getThAppId())
                .setType(String.valueOf(type))
                .setRequestId(adBean.getOrderId())
                .setExt("")).getBytes(), Base64.DEFAULT));

        Map<String, String> adTypeParams = new HashMap<>();
        adTypeParams.put("data", ReportConfig.getBaseUrl() + adTypeEvent);

        HttpClient.post(TextUtils.isEmpty(adBean.getReportsUrl()) ?
                UrlBuilder.build("/report") : adBean.getReportsUrl(), adTypeParams, null);
    }

    /**
     * Sends a GET to each item's notify URL with "mt=<time>" appended. A null or empty list sends
     * nothing, and an item with an empty URL is skipped.
     */
    public static void sendNotifyUrls(String time,List<ItemEventType> eventTypes) {
        if(eventTypes==null|| eventTypes.size()==0){
            return;
        }
        for (int i = 0; i < eventTypes.size(); i++) {
            ItemEventType eventType = eventTypes.get(i);
            String notifyUrl = eventType.getNotify_url();
            // An empty URL is skipped; later items in the list are still sent.
            if(TextUtils.isEmpty(notifyUrl)){
                continue;
            }
            // A URL that already has a query gets "&mt=", any other gets "?mt=": with time "123",
            // "/track" becomes "/track?mt=123" and "/track?a=1" becomes "/track?a=1&mt=123". The
            // time is appended as given, without encoding.
            if (notifyUrl.contains("?")) {
                notifyUrl += "&mt=" + time;
            }else {
                notifyUrl += "?mt=" + time;
            }
            // The shared executor is created on first use and reused for every later request.
            if (TaskExecutor.instance == null) {
                TaskExecutor.instance = new TaskExecutor<>();
            }
            TaskExecutor taskExecutor = TaskExecutor.instance;
            HttpCallback emptyHttpCallback = new HttpCallback();
            String.format("请求[get] url=>%s", notifyUrl);
            // UUID text minus its four dashes leaves a 32-character hex id for the task.
            String taskId = UUID.randomUUID().toString().replace("-", "");
            // Each URL gets its own GetRequestTask with a new id and a new HttpCallback.
            taskExecutor.executor.execute(new GetRequestTask(notifyUrl, emptyHttpCallback, taskId));
        }
    }

    /**
     * Builds and posts the same payload as reportAdType: the given type as a decimal string, empty
     * ext, and the bean's URL or the "/report" fallback.
     */
    public static void reportAdTypeEvent(AdBean adBean, int type) {
        adBean.toString();
        String adTypeEvent = new String(Base64.encode(JSONObject.toJSONString(new BaseReportData()
                .setAppId(adBean.getAppId())
                .setAdsId(adBean.getAdId())
                .setThAdsId(adBean.getThAdsId())
                .setThAPPId(adBean.getThAppId())
                .setType(String.valueOf(type))
                .setRequestId(adBean.getOrderId())
                .setExt("")).getBytes(), Base64.DEFAULT));

        Map<String, String> adTypeParams = new HashMap<>();
        adTypeParams.put("data", ReportConfig.getBaseUrl() + adTypeEvent);

        HttpClient.post(TextUtils.isEmpty(adBean.getReportsUrl()) ?
                UrlBuilder.build("/report") : adBean.getReportsUrl(), adTypeParams, null);
    }
}
