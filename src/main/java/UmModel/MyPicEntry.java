/*
 * Picture list reply; myPics stays null unless filled, so check code for 200 first.
 */
package UmModel;

import java.util.List;

/**
 * 我的图片列表应答：code 200 表示成功。
 */
public class MyPicEntry {

    private int code;
    private List<MyPic> myPics;

    public int getCode() {
        return code;
    }

    public List<MyPic> getMyPics() {
        return myPics;
    }
}
