package com.veldevel.sysw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ImageManage {
    static final int REQUEST_TAKE_PHOTO = 0x5101;

    /**
     * Starts the camera; its thumbnail comes back through OnActivityResult. No EXTRA_OUTPUT: a file
     * Uri handed to the camera breaks on newer Android.
     */
    public static void TakePhotoImage(Activity mainActivity){
        mainActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE) , REQUEST_TAKE_PHOTO);
    }

    /**
     * Saves the camera's thumbnail as the logo file. Answers to other requests are left alone.
     */
    public static void OnActivityResult(Activity mainActivity , int requestCode , int resultCode , Intent data){
        if(requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null){
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        try(FileOutputStream out = new FileOutputStream(logoFile(mainActivity))){
            photo.compress(Bitmap.CompressFormat.JPEG , 100 , out);
        }catch(IOException e){
            CommonTools.LogPrint("保存logo出错 error=" + e.getMessage());
        }
    }

    /**
     * The logo file's bytes, or null while no photo has been saved.
     */
    public static byte[] readFileLogo(){
        File logo = logoFile(UnityPlayer.currentActivity);
        if(!logo.exists()){
            return null;
        }
        try(RandomAccessFile in = new RandomAccessFile(logo , "r")){
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }catch(IOException e){
            CommonTools.LogPrint("读取logo出错 error=" + e.getMessage());
            return null;
        }
    }

    private static File logoFile(Activity mainActivity){
        return new File(mainActivity.getExternalFilesDir(null) , "logo.jpg");
    }
}
