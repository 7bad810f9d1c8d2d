package edu.gallelix.prototype;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview surface that hands single preview frames to a DecodeImage. The camera is opened
 * when the surface is created and released when it is destroyed.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
  SurfaceHolder mHolder;
  Camera mCamera;
  DecodeImage mDecode;
  /**
   * Set once the surface is gone, so a frame callback that arrives later does not refill the freed
   * buffers.
   */
  boolean mFinished;

  // Constructor that obtains context and decoder
  // The camera is not passed in; it is opened in surfaceCreated
  Preview(Context context, DecodeImage decodeimage) {
    super(context);
    
    mDecode = decodeimage;
    mFinished = false;
    
    // install a SurfaceHolder.Callback so we get notified when the
    // underlying surface is created and destroyed
    mHolder = getHolder();
    mHolder.addCallback(this);
    // Camera preview needed a push-buffer surface on older platform versions. Newer versions set
    // this automatically and ignore the call.
    mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }
  
  // Open the camera and tie it to the preview
  public void surfaceCreated(SurfaceHolder holder) {
  	// The Surface has been created, acquire the camera and tell it where
      // to draw.
      mCamera = Camera.open();
      
      try {
        mCamera.setPreviewDisplay(holder);
      } catch (IOException exception) {
        exception.printStackTrace();
      }
  	}
  
     public void surfaceDestroyed(SurfaceHolder holder) {
          // If a bitmap has been allocated, recycle it to free up memory
          if (mDecode.mBitmap != null) {
            mDecode.mBitmap.recycle();
            mDecode.mBitmap = null;
          }

          // Clear all the different buffers to free up memory as well
          mDecode.mRGBData = null;
          mDecode.mYUVData = null;
          
          
          // Set before the camera is released, so no frame that is still pending can reallocate
          // the cleared buffers.
          mFinished = true;
          
          // Take camera preview out of view
          // Make camera available for others
          mCamera.stopPreview();
          mCamera.release();
          mCamera = null;
      }

	// Window size of the preview
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
      Camera.Parameters params = mCamera.getParameters();
      // The preview is fixed at 320x240 and 15 frames per second, whatever size the surface
      // reports. In the default NV21 format one frame is 320*240*3/2 = 115200 bytes.
      params.setPreviewSize(320, 240);
      params.setPreviewFrameRate(15);
      mCamera.setParameters(params);
      mCamera.startPreview();
    }
  // Requests a single preview frame and copies it into the decoder's buffers
  public void callOneShot() {
  	mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
  		
      // Use the camera opened in surfaceCreated
      // Take the buffer, does something and then return immediately
      public void onPreviewFrame(byte[] data, Camera camera) {
      // only allocate the memory if we don't have it
      // and this requires that we pull out information about the camera
        if (mDecode != null && mFinished == false) {
          // Protection against creating a bitmap too many times
          if (mDecode.mBitmap == null) {
            // The buffers are sized from the first frame only and reused afterwards, so the
            // preview size must not change while they exist. At 320x240 that is 76800 RGB ints.
            Camera.Parameters p = camera.getParameters();

            mDecode.mImageWidth = p.getPreviewSize().width;
            mDecode.mImageHeight = p.getPreviewSize().height;

            // this is the MemoryIntensive approach, creating a bitmap that can be updated.
            mDecode.mBitmap = Bitmap
                .createBitmap(mDecode.mImageWidth, mDecode.mImageHeight,
                    Bitmap.Config.RGB_565);
            // Initialise position buffers
            mDecode.mRGBData = new int[mDecode.mImageWidth
                * mDecode.mImageHeight];

            mDecode.mYUVData = new byte[data.length];
          }
          // Each call overwrites the previous frame in mYUVData.
          System.arraycopy(data, 0, mDecode.mYUVData, 0, data.length);

        }
      }
    });
  }
}
