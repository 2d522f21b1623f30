// Stand-in for the old Umeng update SDK (com.umeng.update, not served): update check callback.
// updateStatus 0 means an update was found.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
