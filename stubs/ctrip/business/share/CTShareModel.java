/*
 * Stand-in for the host app's ctrip.business.share.CTShareModel: what is shared (link, title,
 * text, image URL).
 */
package ctrip.business.share;

public class CTShareModel {

    final String webpageUrl;
    final String title;
    final String message;
    final String imageUrl;

    public CTShareModel(String webpageUrl, String title, String message, String imageUrl) {
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
    }
}
