package ctrip.android.basebusiness.sotp.models;

import java.io.Serializable;

/**
 * Stand-in for the host app's sender result: the token of a request that a Sender started.
 */
public class SenderResultModel implements Serializable {
    public String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
