package com.syverel.loners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager.OnActivityResultListener;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Picks an image, crops it square and hands the saved PNG's path to the game. Making the one
 * instance registers it for the game activity's results, so getInstance must run before openPhoto.
 */
public class ImageCrop implements OnActivityResultListener {

    private static ImageCrop sInstance = null;
    private static int sSize = 0;

    private ImageCrop() {
        Cocos2dxHelper.addOnActivityResultListener(this);
    }

    public static ImageCrop getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCrop();
        }
        return sInstance;
    }

    public static native void onPhotoCallback(String path);

    public static void openPhoto(int size) {
        sSize = size;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Cocos2dxHelper.getActivity().startActivityForResult(intent, SyverelGame.PHOTO_ZOOM);
    }

    /**
     * A cancelled pick or crop ends here with no callback to the game.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SyverelGame.PHOTO_ZOOM && requestCode != SyverelGame.PHOTO_RESULT) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SyverelGame.PHOTO_ZOOM) {
                startCrop(data.getData());
            } else {
                String path = savePhoto((Bitmap) data.getParcelableExtra("data"));
                if (path != null) {
                    onPhotoCallback(path);
                }
            }
        }
        return true;
    }

    private static void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", sSize);
        intent.putExtra("outputY", sSize);
        intent.putExtra("return-data", true);
        Cocos2dxHelper.getActivity().startActivityForResult(intent, SyverelGame.PHOTO_RESULT);
    }

    private static String savePhoto(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(Cocos2dxHelper.getActivity().getFilesDir(),
                "photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the image down to width, keeping its aspect, and writes it back in its format. True
     * when the file is then at most width wide; false when it can't be read, scaled or written.
     */
    public boolean scaleImage(String path, int width) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return false;
            }
            if (bitmap.getWidth() > width) {
                int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                Bitmap.CompressFormat format = "image/png".equals(options.outMimeType)
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                try (FileOutputStream out = new FileOutputStream(path)) {
                    return scaled.compress(format, 90, out);
                }
            }
            return true;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
    }
}
