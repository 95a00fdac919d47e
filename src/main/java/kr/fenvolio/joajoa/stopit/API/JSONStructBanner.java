/*
 * Holds one banner reply: the image URL, the URL opened on click, and three more values (a YouTube
 * queue string, an overlay position and a click ID), each with a plain getter and setter.
 */
package kr.fenvolio.joajoa.stopit.API;

public class JSONStructBanner {
    private String bannerUrl;
    private String clickUrl;
    private String youtubeQueue;
    /**
     * Integer rather than int, so a reply that lacks this value leaves it null instead of 0.
     */
    private Integer overlayPosition;
    private String clickID;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getYoutubeQueue() {
        return youtubeQueue;
    }

    public void setYoutubeQueue(String youtubeQueue) {
        this.youtubeQueue = youtubeQueue;
    }

    public Integer getOverlayPosition() {
        return overlayPosition;
    }

    public void setOverlayPosition(Integer overlayPosition) {
        this.overlayPosition = overlayPosition;
    }

    public String getClickID() {
        return clickID;
    }

    public void setClickID(String clickID) {
        this.clickID = clickID;
    }

}
