// Stand-in for AMap services PoiSearch: asks the stub server (poiSearch) for the places within the
// bound's radius, nearest first, and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.jalnovan.loversguard.api.ApiRetrofit;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private int pageSize = 20;

        /**
         * The keyword, category and city are ignored, so places are picked by the bound alone,
         * where AMap also matches the keyword.
         */
        public Query(String query, String ctgr, String city) {
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        // Only the first page is ever asked for.
        public void setPageNum(int pageNum) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private static class Answer {
        int code;
        ArrayList<PoiItem> info;
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Without setBound the request fails inside the thread and the listener gets 1804, whereas
     * AMap can search on the keyword alone.
     */
    public void searchPOIAsyn() {
        new Thread(() -> {
            ArrayList<PoiItem> pois = null;
            try {
                FormBody body = new FormBody.Builder().add("latitude", "" + bound.center.getLatitude())
                        .add("longitude", "" + bound.center.getLongitude()).add("radius", "" + bound.radius).build();
                Request request = new Request.Builder().url(ApiRetrofit.BASE_URL + "poiSearch").post(body).build();
                Answer answer = new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), Answer.class);
                if (answer.code == 1 && answer.info != null) {
                    pois = answer.info.size() > query.pageSize ? new ArrayList<>(answer.info.subList(0, query.pageSize)) : answer.info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed search answers AMap's network error 1804 with no result.
            PoiResult result = pois != null ? new PoiResult(pois) : null;
            int rCode = pois != null ? 1000 : 1804;
            new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, rCode));
        }).start();
    }
}
