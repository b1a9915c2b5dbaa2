/*
 * Holds one post's image URLs, video URLs and text. The constructor and setters store the list
 * references they are given without copying them, so later changes the caller makes to those lists
 * show up here. The field initializers are replaced whenever the constructor runs.
 */
package lite.fast.com.slidedrawer;

import java.util.ArrayList;

public class MediaObjects {
    private ArrayList<String> imagelist = new ArrayList<String>();
    private ArrayList<String> videolist = new ArrayList<String>();
    private String text;

    public MediaObjects(ArrayList<String> images, ArrayList<String> videos, String t) {
        imagelist = images;
        videolist = videos;
        text = t;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public void setImagelist(ArrayList<String> images) {
        imagelist = images;
    }

    public ArrayList<String> getVideolist() {
        return videolist;
    }

    public void setVideolist(ArrayList<String> videos) {
        videolist = videos;
    }

    public String getText() {
        return text;
    }

    public void setText(String tx) {
        text = tx;
    }
}
