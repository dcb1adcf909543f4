package cn.obvalia.picture.utils;

import android.app.Activity;
import android.net.Uri;

import com.obvalia.image.Util;
import com.obvalia.utils.PathManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class StartPhotoCrop {
    /**
     * 开启图片截取流程
     * @param activity 当前activity,用于监听成功后的回调
     * @param width 宽度
     * @param height 高度
     * @param inputFile 输入文件
     * @param outputFile 输出文件
     * @param requestCode 请求 Code 成功回调时使用
     * @return 总是返回true
     */
    public static boolean startCrop(Activity activity, int width, int height, File inputFile, File outputFile, int requestCode) {
        boolean bLocalFile = inputFile.getPath().startsWith(PathManager.getInstance().getBaseDir());
        Uri inputUri = bLocalFile ? Uri.fromFile(inputFile) : Util.pathToUri(activity, inputFile.getPath());
        final Uri outputUri = Uri.fromFile(outputFile);
        // width and height set only the aspect ratio. The result comes back to the activity under
        // requestCode.
        UCrop.of(inputUri, outputUri)
                .withAspectRatio(width, height)
                .start(activity, requestCode);
        return true;
    }
}
