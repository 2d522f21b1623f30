// Stand-in for the old Umeng update SDK (com.umeng.update, not served): the update found by a
// check. The stand-in never finds one, so none is ever created by it.
package com.umeng.update;

public class UpdateResponse {

    /** Where the update package lies. */
    public String path;
}
