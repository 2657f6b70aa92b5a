/*
 * Launches the device camera through a proxy activity and sends the captured photo to the Unity
 * side as a base64 string. TakePicture2 first creates a timestamped JPEG temp file in the app's
 * external pictures directory and passes a FileProvider URI for it as the capture target. When the
 * result arrives, it decodes that file and wraps the image in a gallery pick result. TakePicture
 * instead reads the thumbnail bitmap the camera returns in the result intent and sends a single
 * media object. Both read AN_UnityBridge.currentActivity, so it must be set before either is
 * called, and both report through the given callback with a success flag.
 */
package com.quavoro.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.quavoro.core.interfaces.AN_ActivityResultCallback;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.quavoro.core.utility.AN_BitmapFactory;
import com.quavoro.core.utility.AN_Logger;
import com.quavoro.core.utility.AN_ProxyActivity;
import com.quavoro.core.utility.AN_UnityBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AN_MediaStore {


    /**
     * Holds the absolute path of the most recently created temp image; each createImageFile call
     * overwrites it, and every caller shares it.
     */
    private static String mCurrentPhotoPath;
    /**
     * Returns null when the temp file cannot be created, so callers must check before use.
     */
    private static File createImageFile() {

        //Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp is only accurate to the second, but File.createTempFile adds its own
        // generated part between this prefix and the ".jpg" suffix, so repeated calls still get
        // distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = AN_UnityBridge.currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            AN_Logger.Log("Failed to create a file");
        }

        if (image == null) {
            return null;
        }

        mCurrentPhotoPath = image.getAbsolutePath();
        AN_Logger.Log("Created File Path: " + mCurrentPhotoPath);
        return image;
    }






    public static void TakePicture2 (final AN_CallbackJsonHandler callback) {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = AN_UnityBridge.currentActivity.getPackageManager();


        // If the file cannot be created, the method returns without ever invoking the callback.
        final File photoFile = createImageFile();
        if (photoFile == null) {
            return;
        }


        // The authority must match a FileProvider declared for the app whose configured paths
        // cover the storage directory, or getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(AN_UnityBridge.currentActivity,"com.quavoro.android.fileprovider",photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // When no activity can handle the capture intent, nothing is launched and the callback is
        // never invoked.
        if (takePictureIntent.resolveActivity(pm) != null) {
            AN_ProxyActivity.startForResult(takePictureIntent, new AN_ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int result, Intent data) {
                    // A cancelled or failed capture leaves the temp file empty: a result with no
                    // image is sent as failed.
                    if (result != Activity.RESULT_OK) {
                        AN_UnityBridge.sendCallback(callback, new AN_GalleryPickResult(), false);
                        return;
                    }

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap imgBitmap = null;
                    // decodeStream yields null if the file holds no decodable image, and an
                    // IOException is only printed, so imgBitmap can reach the encoder as null.
                    try (FileInputStream stream = new FileInputStream(photoFile)) {
                        imgBitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    AN_Meida image = new AN_Meida();

                    image.m_type = 0;
                    image.m_base64String = AN_BitmapFactory.EncodeToBase64(imgBitmap);

                    AN_GalleryPickResult pickResult = new AN_GalleryPickResult();
                    pickResult.AddImage(image);

                    // Success carries a pick result holding exactly the one decoded image.
                    AN_UnityBridge.sendCallback(callback, pickResult, true);
                }
            });
        }
    }

    public static void TakePicture(final AN_CallbackJsonHandler callback) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(AN_UnityBridge.currentActivity.getPackageManager()) != null) {
            AN_ProxyActivity.startForResult(takePictureIntent, new AN_ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data"
                    // extra; on cancel there is none, and an image with no data is sent as failed.
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        AN_UnityBridge.sendCallback(callback, new AN_Meida(), false);
                        return;
                    }
                    Bitmap imgBitmap = (Bitmap) data.getExtras().get("data");

                    AN_Meida image = new AN_Meida();

                    image.m_type = 0;
                    image.m_base64String = AN_BitmapFactory.EncodeToBase64(imgBitmap);
                    // Unlike TakePicture2, this sends the media object itself rather than a pick
                    // result.
                    AN_UnityBridge.sendCallback(callback, image, true);
                }
            });
        }
    }
}
