/*
 * Holds the settings for a local picture selection as public mutable fields with inline defaults:
 * up to nine picks, a confirmation step, the camera shown and the default picker page.
 */
package cn.obvalia.picture.model;

import java.io.Serializable;

/**
 * Serializable, so the whole option, enum included, can travel through Java serialization in one
 * piece.
 */
public class SelectLocalPictureOption implements Serializable {
    public enum PictureSelectType {
        kDefault,
        kPhotoAlbumImage,
        kInnerPhoto,
        kChatImage
    }

    /**
     * 选择的图片数量
     */
    public int mSelectCount = 9;
    /**
     * 是否是用相机来选取图片
     */
    public boolean bJustTakePhoto = false;
    /**
     * bJustTakePhoto为true时，使用该参数控制所拍摄的是图片还是视频
     */
    public boolean bIsSelectImage = true;
    /**
     * 是否需要使用空白图片作为选择项
     */
    public boolean bNeedBlankWhiteBoard = false;
    /**
     * 是否是确认选择
     */
    public boolean bNeedConfirmSelect = true;
    /**
     * 指定跳转哪个图片选择页面
     */
    public PictureSelectType mType = PictureSelectType.kDefault;
    /**
     * 是否显示相机
     */
    public boolean bShowCamera = true;

}
