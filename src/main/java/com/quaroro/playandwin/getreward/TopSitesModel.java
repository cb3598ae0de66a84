/*
 * Holds one entry of a url, a title and an int image, set only by the constructor and read back
 * through three getters.
 */
package com.quaroro.playandwin.getreward;

public class TopSitesModel {

    private String url;
    private String title;
    private int image;

    public TopSitesModel(String url, String title, int image) {
        this.url = url;
        this.title = title;
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
