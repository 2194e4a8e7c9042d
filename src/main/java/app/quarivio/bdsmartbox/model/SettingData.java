/*
 * Holds the two links from a settings JSON object, under the keys billing_link and
 * new_connection_link. Each link stays null when its key is absent.
 */
package app.quarivio.bdsmartbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingData {
    @SerializedName("billing_link")
    @Expose
    private String billingLink;

    @SerializedName("new_connection_link")
    @Expose
    private String newConnectionLink;

    /**
     * The empty constructor lets a caller or Gson create it and fill it through the setters.
     */
    public SettingData() {
    }

    public String getBillingLink() {
        return billingLink;
    }

    public String getNewConnectionLink() {
        return newConnectionLink;
    }

    public void setBillingLink(String billingLink) {
        this.billingLink = billingLink;
    }

    public void setNewConnectionLink(String newConnectionLink) {
        this.newConnectionLink = newConnectionLink;
    }
}
