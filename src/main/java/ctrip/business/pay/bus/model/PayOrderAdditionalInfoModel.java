/*
 * Holds the order description title and content as Spannable text, plus a list of detail rows. The
 * setters wrap incoming text in SpannableStringForSerialize so that the text can pass through Java
 * serialization. On write, each wrapper is replaced by a SerializedText holding the
 * parcel-marshalled text. On read, that holder resolves back to a new wrapper. The getters return
 * the stored wrapper as it is, or null if nothing was set.
 */
package ctrip.business.pay.bus.model;

import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.ViewModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @功能描述 订单信息
 */
public class PayOrderAdditionalInfoModel extends ViewModel {
    private Spannable descriptionTitle;                  // 描述标题
    private Spannable dectriptionContent;                // 描述内容
    public ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoList;

    public Spannable getDescriptionTitle(){
        if (ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 2)!=null){
            return (Spannable) ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 2).accessFunc(2, new Object[0], this );
        }
        return this.descriptionTitle;
    }

    /**
     * A null title is ignored and leaves the current value in place rather than clearing it.
     */
    public void setDescriptionTitle(SpannableString title) {
        if (ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 3) != null) {
            ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 3).accessFunc(3, new Object[]{title}, this);
        } else if (title != null) {
            this.descriptionTitle = new SpannableStringForSerialize(title);
        }

    }

    public Spannable getDescriptionContent() {
        return ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 4) != null ? (Spannable)ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 4).accessFunc(4, new Object[0], this) : this.dectriptionContent;
    }

    /**
     * This setter and getDescriptionContent share dectriptionContent; as with the title, a null
     * content leaves the stored value unchanged.
     */
    public void setDectriptionContent(SpannableString content) {
        if (ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 1) != null) {
            ASMUtils.getInterface("699b3dae8ac97306dd8c73647eb8b34a", 1).accessFunc(1, new Object[]{content}, this);
        } else if (content != null) {
            this.dectriptionContent = new SpannableStringForSerialize(content);
        }

    }

    /**
     * Takes its text and spans from the source. SpannableString's own fields are not serialized and
     * it has no no-arg constructor to read into, so the text and its parcelable spans are written
     * as a parcel instead and read back into a new instance.
     */
    private static class SpannableStringForSerialize extends SpannableString implements Serializable {
        public SpannableStringForSerialize(CharSequence source) {
            super(source);
        }

        /**
         * Java serialization calls writeReplace, so a SerializedText is written in place of this
         * object; the parcel is recycled only after marshall has copied its bytes out.
         */
        private Object writeReplace() {
            Parcel parcel = Parcel.obtain();
            TextUtils.writeToParcel(this, parcel, 0);
            SerializedText serialized = new SerializedText(parcel.marshall());
            parcel.recycle();
            return serialized;
        }
    }

    private static class SerializedText implements Serializable {
        /**
         * Raw parcel bytes, which can be read back only through an Android Parcel.
         */
        private final byte[] parcelBytes;

        SerializedText(byte[] parcelBytes) {
            this.parcelBytes = parcelBytes;
        }

        /**
         * Called during deserialization so that the stored bytes become a new
         * SpannableStringForSerialize, which serializes the same way again later.
         */
        private Object readResolve() {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(parcelBytes, 0, parcelBytes.length);
            // unmarshall leaves the position at the end of the data, so without this reset
            // createFromParcel would start reading past the text.
            parcel.setDataPosition(0);
            CharSequence text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return new SpannableStringForSerialize(text);
        }
    }
}
