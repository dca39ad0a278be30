/*
 * Lets a fragment offer a choice between taking a photo and picking from the album. Both go
 * through one lazily created TakePhoto helper, which reports back through the TakeResultListener
 * methods that a subclass implements. A capture or album pick completes only when the activity
 * result reaches this fragment and is handed on to that helper.
 */
package com.obneno.upai.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.jph.takephoto.app.TakePhoto;
import com.obneno.upai.download.MyProvider;

import java.io.File;

/**
 * Fragment with the photo picker: its results come back through takeSuccess, takeFail and takeCancel.
 */
public abstract class BaseFragment extends Fragment implements TakePhoto.TakeResultListener {

    /**
     * Must be set before a chooser is shown, because the dialog, the capture file and the provider
     * URI all use it; this class never assigns it.
     */
    protected Activity activity;

    private TakePhoto takePhoto;

    /**
     * Created on first use so the dialog and the later activity result reach the same helper.
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this hand-off the helper never sees the camera or album result, and none of the
        // take callbacks fire.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public void showPhotoChooseDialog(boolean compress) {
        // A single pick is the multi-pick path with a limit of one.
        showChooseDialog(1, compress);
    }

    public void showMultiPhotoChooseDialog(int max, boolean compress) {
        showChooseDialog(max, compress);
    }

    /**
     * 拍照或从相册选择
     */
    private void showChooseDialog(final int max, final boolean compress) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TakePhoto takePhoto = getTakePhoto();
                        takePhoto.onEnableCompress(compress);
                        // Item 0 of the dialog is the camera; any other item opens the album with
                        // up to max images.
                        if (which == 0) {
                            // A timestamped name gives each capture its own file in the external
                            // cache, and the camera gets a content URI from the provider rather
                            // than a file URI.
                            File file = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                            takePhoto.onPickFromCapture(file, MyProvider.getUriForFile(activity, "com.obneno.upai.provider", file));
                        } else {
                            takePhoto.onPickFromAlbum(max);
                        }
                    }
                })
                .show();
    }
}
