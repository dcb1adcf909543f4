/*
 * Maps an int classroom type to a project path and to an offline package URL, and both methods
 * return an empty string for unknown types. The two tables group the types differently: type 5
 * shares the 1v1 path with 0 and 1 but has its own prepare package, while type 6 has the prepare
 * path but loads the recording package.
 */
package com.rendavel.onlineclass.router;

import com.obvalia.baselogic.base.BaseApp;

public class ClassroomType {

    public static String getProjectPath(final int classroomType) {
        String url;

        switch (classroomType) {
            case 0:
            case 1:
            case 5:
                // Junior or landscape apps get the landscape 1v1 path; all others get the portrait
                // one.
                if (BaseApp.isJuniorApp() || BaseApp.isLandscapeApp()) {
                    url = "/onlineclass/classroom/1v1_landscape";
                } else {
                    url = "/onlineclass/classroom/1v1";
                }
                break;
            case 2:
                url = "/onlineclass/classroom/pic";
                break;
            case 3:
                url = "/onlineclass/classroom/homework";
                break;
            case 4:
                url = "/onlineclass/classroom/record";
                break;
            case 6:
                url = "/onlineclass/classroom/prepare";
                break;
            default:
                url = "";
        }
        return url;
    }

    public static String getOfflineUrl(final int classroomType, int courseType) {
        String url;

        switch (classroomType) {
            case 0:
                url = "palfishoffline://class/rtc/class/index.html";
                break;
            case 1:
                url = "palfishoffline://ai/rtc/ai/index.html";
                break;
            case 2:
                // For type 2, a courseType of 5 or above selects the intensive-reading package,
                // and 4 or below selects the interactive one.
                if (courseType > 4) {
                    url = "palfishoffline://real-intensive-reading/realinteractive/index.html";
                } else {
                    url = "palfishoffline://interactive/rtc/interactive/index.html";
                }
                break;
            case 3:
                url = "palfishoffline://classroom_review/index.html";
                break;
            // Types 4 and 6 load the same recording package.
            case 4:
            case 6:
                url = "palfishoffline://recording/rtc/recording/index.html";
                break;
            case 5:
                url = "palfishoffline://classroom_prepare/index.html";
                break;
            default:
                url = "";
        }
        return url;
    }
}
