/*
 * Event wrapping the list of chosen paths; getmList hands back the same ArrayList the sender
 * passed in.
 */
package EventMode;

import java.util.ArrayList;

/**
 * 选图页选好的图片路径。
 */
public class PhotoSelectEvent {

    private ArrayList<String> mList;

    public PhotoSelectEvent(ArrayList<String> mList) {
        this.mList = mList;
    }

    public ArrayList<String> getmList() {
        return mList;
    }
}
