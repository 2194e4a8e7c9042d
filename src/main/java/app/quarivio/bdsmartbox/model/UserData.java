/*
 * Holds a line id and an integer status read from the JSON keys lineid and status. status is
 * boxed, so a missing key gives null, not zero.
 */
package app.quarivio.bdsmartbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("lineid")
    @Expose
    private String lineid;
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * The empty constructor lets the object be created first and filled through the setters.
     */
    public UserData() {
    }

    public String getLineid() {
        return lineid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setLineid(String lineid) {
        this.lineid = lineid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
