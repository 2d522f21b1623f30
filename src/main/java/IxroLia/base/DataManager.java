/*
 * Holds list state shared by the crators it is passed to; initData appends to dataList rather than
 * replacing it, and clearData empties the three lists but leaves the flags and counts as they
 * were.
 */
package IxroLia.base;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
    public boolean isMe;
    public int from;

    public int weiyuListType = 0; //默认0
    public int articleType = 1;
    public List dataList = new ArrayList();
    public ArrayList<String> images = new ArrayList<String>();
    public List<Integer> viewTypeAllList = new ArrayList<Integer>();

    public int viewTypeCount = 1;

    public void initData(List li) {
        dataList.addAll(li);
    }

    public void clearData() {
        dataList.clear();
        images.clear();
        viewTypeAllList.clear();
    }

}
