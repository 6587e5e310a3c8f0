/*
 * Stand-in for the host app's page hand-over model (ctrip.android.basebusiness.pagedata.CtripPageExchangeModel).
 * Carries a page's view data in a Bundle; parcelling keeps the data in an in-process page cache
 * and writes only its key, which reading back takes out again.
 */
package ctrip.android.basebusiness.pagedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CtripPageExchangeModel implements Parcelable {

    private static final Map<String, Object> pageCache = new ConcurrentHashMap<>();

    private CacheBean viewData;

    public CtripPageExchangeModel() {
    }

    public CacheBean getViewData() {
        return viewData;
    }

    public void setViewData(CacheBean viewData) {
        this.viewData = viewData;
    }

    private static String keyOf(Object bean) {
        return bean.hashCode() + "#" + bean.getClass().getName();
    }

    /** Keeps the bean under the key "hashCode#class name". */
    public static void addPageCacheBean(Object bean) {
        if (bean != null) {
            pageCache.put(keyOf(bean), bean);
        }
    }

    public static Object getPageCacheBean(String key) {
        return key == null ? null : pageCache.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (viewData == null) {
            dest.writeString(null);
        } else {
            addPageCacheBean(viewData);
            dest.writeString(keyOf(viewData));
        }
    }

    public static final Creator<CtripPageExchangeModel> CREATOR = new Creator<CtripPageExchangeModel>() {
        @Override
        public CtripPageExchangeModel createFromParcel(Parcel source) {
            CtripPageExchangeModel model = new CtripPageExchangeModel();
            String key = source.readString();
            if (key != null) {
                model.viewData = (CacheBean) pageCache.get(key);
            }
            return model;
        }

        @Override
        public CtripPageExchangeModel[] newArray(int size) {
            return new CtripPageExchangeModel[size];
        }
    };
}
