package app.quarivio.bdsmartbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level verification response. getData() returns null when the "data" key is absent or null.
 */
public class LoginResponse {

    @SerializedName("data")
    @Expose
    private UserData data;

    public LoginResponse() {
    }

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }
}
