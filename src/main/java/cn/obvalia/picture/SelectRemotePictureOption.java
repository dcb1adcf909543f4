/*
 * Serializable settings for picking remote photos: the photos to show, a selection limit,
 * single-select mode and whether to show the camera entry. Only getters are declared here.
 */
package cn.obvalia.picture;

import com.obvalia.image.InnerPhoto;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectRemotePictureOption implements Serializable {
    private ArrayList<InnerPhoto> photos;
    private int selectLimit;
    private boolean singleSelect;
    private boolean showCamera;

    public ArrayList<InnerPhoto> getPhotos() {
        return photos;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public boolean isShowCamera() {
        return showCamera;
    }
}
