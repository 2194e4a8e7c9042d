/*
 * Wraps the settings object found under the JSON key data. getData returns null when the response
 * has no such key.
 */
package app.quarivio.bdsmartbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingResponse {

    @SerializedName("data")
    @Expose
    private SettingData data;

    public SettingResponse() {
    }

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }
}
