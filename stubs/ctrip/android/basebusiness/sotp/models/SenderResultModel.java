/*
 * Stand-in for the host app's request handle (ctrip.android.basebusiness.sotp.models.SenderResultModel):
 * the token that names one sent request.
 */
package ctrip.android.basebusiness.sotp.models;

public class SenderResultModel {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
