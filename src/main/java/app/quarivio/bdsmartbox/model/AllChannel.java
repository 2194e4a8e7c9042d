/*
 * Holds one channel record read from JSON with Gson, each field filled from the key named in its
 * SerializedName. The adapters read the name and icon from it for each row and pass the whole
 * object to their listeners on tap. The numbers are boxed Integers and the texts are Strings, so a
 * key missing from the JSON leaves its field null rather than zero or empty.
 */
package app.quarivio.bdsmartbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllChannel {
    /**
     * Expose matters only when Gson is built with excludeFieldsWithoutExposeAnnotation. Every
     * field here carries it, so all of them are read and written either way.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("cid")
    @Expose
    private Integer cid;
    /**
     * The slider adapter compares this with its channel name, ignoring case.
     */
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The adapters treat null or empty as no icon and show the app logo.
     */
    @SerializedName("channel_icon")
    @Expose
    private String channelIcon;
    @SerializedName("channel_banner")
    @Expose
    private String channelBanner;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("source_type")
    @Expose
    private String sourceType;
    @SerializedName("source_url")
    @Expose
    private String sourceUrl;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("channel_status")
    @Expose
    private Integer channelStatus;
    /**
     * Boxed like the other status fields, so an absent key gives null and unboxing it into an int
     * would throw NullPointerException.
     */
    @SerializedName("slider_status")
    @Expose
    private Integer sliderStatus;

    /**
     * Takes all twelve fields in declaration order. The arguments are positional, so swapping two
     * String or two Integer arguments still compiles.
     */
    public AllChannel(Integer id, Integer cid, String channelName, String description, String channelIcon, String channelBanner, String categoryName, String sourceType, String sourceUrl, Integer views, Integer channelStatus, Integer sliderStatus) {
        this.id = id;
        this.cid = cid;
        this.channelName = channelName;
        this.description = description;
        this.channelIcon = channelIcon;
        this.channelBanner = channelBanner;
        this.categoryName = categoryName;
        this.sourceType = sourceType;
        this.sourceUrl = sourceUrl;
        this.views = views;
        this.channelStatus = channelStatus;
        this.sliderStatus = sliderStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    /**
     * Returned as stored, which may be null or empty.
     */
    public String getChannelIcon() {
        return channelIcon;
    }

    /**
     * May be null. The slider adapter shows a null name as the text "null".
     */
    public String getChannelName() {
        return channelName;
    }

    public Integer getChannelStatus() {
        return channelStatus;
    }

    public Integer getCid() {
        return cid;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSliderStatus() {
        return sliderStatus;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public Integer getViews() {
        return views;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelStatus(Integer channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSliderStatus(Integer sliderStatus) {
        this.sliderStatus = sliderStatus;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    /**
     * String fields appear in single quotes, so a null string prints as 'null' and a null number
     * as null.
     */
    @Override
    public String toString() {
        return "AllChannel{" +
                "id=" + id +
                ", cid=" + cid +
                ", channelName='" + channelName + '\'' +
                ", description='" + description + '\'' +
                ", channelIcon='" + channelIcon + '\'' +
                ", channelBanner='" + channelBanner + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", views=" + views +
                ", channelStatus=" + channelStatus +
                ", sliderStatus=" + sliderStatus +
                '}';
    }
}
