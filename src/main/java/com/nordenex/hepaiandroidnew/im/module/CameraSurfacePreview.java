package com.nordenex.hepaiandroidnew.im.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import unnamed.CameraController;
import unnamed.CameraProvider;

/**
 * Opens the camera on the preview surface as soon as it exists and takes one picture.
 */
public class CameraSurfacePreview extends SurfaceView implements SurfaceHolder.Callback {

    private CameraController.Session session;

    public CameraSurfacePreview(Context context) {
        super(context);
    }

    public CameraSurfacePreview(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Camera opening and capture run here because the holder's surface is usable only after this
     * callback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraController camera = CameraProvider.getCamera();
        try {
            CameraController.Session openedSession = camera.open(holder);
            session = openedSession;
            // The captured bytes are discarded, so the capture produces no stored image.
            CameraController.PictureCallback pictureCallback = new CameraController.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, CameraController.Session takenSession) {
                    // picture data is not used
                }
            };
            CameraController.PictureOption pictureOption = CameraController.PictureOption.create().setCallback(pictureCallback);
            openedSession.takePicture(pictureOption);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (session != null) {
            session.release();
            session = null;
        }
    }
}
