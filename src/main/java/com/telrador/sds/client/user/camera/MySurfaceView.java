/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView: the surface callbacks open the
 * camera, set picture and preview sizes, start the preview and release the camera when the surface
 * goes away. The host calls changeCameraSide, setZoom, the flash methods and takePicture while the
 * surface exists, since they use myCamera directly. A capture focuses first, then hands the JPEG
 * bytes to the OnCameraStatusListener after stopping the preview. cameraID records which lens, 0
 * or 1, is in use and outlives the surface, so the same lens reopens.
 */
package com.telrador.sds.client.user.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telrador.sds.client.utils.camera.CamParaUtil;
import com.telrador.sds.client.utils.camera.DisplayUtil;

import java.io.IOException;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private Context mContext;  
	private int cameraWidth;
	private int cameraHeight;
	Camera myCamera;             //声明相机
 
	SurfaceHolder holder;        //声明SurfaceHolder对象
	private Camera.CameraInfo cameraInfo;
	/**
	 * 0 opens the default camera through Camera.open(), 1 opens camera 1; the value is kept across
	 * surface destruction.
	 */
	private int cameraID=0;
	private int cameraCount;
	
	private OnCameraStatusListener listener;

	public MySurfaceView(Context context) {
		super(context);
		mContext = context;
		holder = getHolder();    //获得SurfaceHolder对象
		cameraInfo = new Camera.CameraInfo();
		// Required for camera preview surfaces on older Android versions and ignored on newer
		// ones.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
	}
	
	
	public void setOnCameraStatusListener(OnCameraStatusListener listener){
		this.listener=listener;
	}
	
	//接口
	public interface OnCameraStatusListener{
		 void onAutoFocus(boolean success);
		
		void onCameraStopped(byte[] data);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens only when no camera is held, so a surface created again after surfaceDestroyed
		// reopens the lens recorded in cameraID.
		if (myCamera == null) {
			if(cameraID==0)
				myCamera = Camera.open();
			else
				myCamera=Camera.open(1);
			try {
				myCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Depends on surfaceCreated having opened myCamera; the sizes are set before the preview
		// starts.
		setCameraParameters();
		try {
			myCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		myCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		myCamera.stopPreview();
		// Released and nulled so the camera is freed and surfaceCreated opens it again later.
		myCamera.release();
		myCamera = null;
	}
	
	public void changeCameraSide(){
		// With fewer than two cameras the current one stays open and cameraID is unchanged.
		if(Camera.getNumberOfCameras()<2)
			return;
		myCamera.stopPreview();
		myCamera.release();
		// Reads the facing of the lens now in use: a back-facing lens switches to camera 1,
		// anything else to camera 0.
		Camera.getCameraInfo(cameraID, cameraInfo);
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			myCamera=Camera.open(1);
			cameraID=1;
		}else{
			myCamera=Camera.open(0);
			cameraID=0;
		}
		setCameraParameters();
		try {
			myCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		myCamera.startPreview();
	}
	public Boolean setZoom(int zoomValue){
		Boolean zoomApply=false;
		Camera.Parameters params;
		if(myCamera==null)
			return false;
		if(myCamera.getParameters().isZoomSupported()){
			int MAX_ZOOM=myCamera.getParameters().getMaxZoom();
			// Out-of-range requests are clamped and still applied but return false; for example,
			// -1 sets zoom 0 and returns false, so the caller keeps its count at 0.
			if(zoomValue>MAX_ZOOM)
				zoomValue=MAX_ZOOM;
			else if(zoomValue<0)
				zoomValue=0;
			else{
				zoomApply=true;
			}
			params = myCamera.getParameters();
			params.setZoom(zoomValue);
			myCamera.setParameters(params);
			return zoomApply;
		}else{
			return false;
		}
	}
	
	//关闭闪光灯 
	public void turnOffFlash(){
		// The flash methods work on myCamera directly and need an open camera.
		Camera.Parameters params=myCamera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//设置闪光灯为关闭状态
		myCamera.setParameters(params);
	}
	
	//开启闪光灯
	public void turnOnFlash(){
		Camera.Parameters params=myCamera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);//设置闪光灯为开启状态
		myCamera.setParameters(params);
	}
	
	//闪光灯自动模式
	public void turnAutoFlash(){
		Camera.Parameters params=myCamera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);//设置闪光灯为自动模式
		myCamera.setParameters(params);
	}
	
	//拍摄 如果对焦则对焦后拍摄
	public void takePicture(){
		if(myCamera!=null){
			// The picture is taken inside the focus callback whether or not focus succeeded; no
			// raw callback is requested, so only the JPEG arrives.
			myCamera.autoFocus(new Camera.AutoFocusCallback() {
				public void onAutoFocus(boolean success, Camera camera) {
					if(listener!=null)
						listener.onAutoFocus(success);
					myCamera.takePicture(mShutterCallback, null, pictureCallback); 
				}
			});
		}else{
			myCamera.takePicture(null, null, pictureCallback);
		}
	}
		
	//控制照相机事件
	Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback()   
	{
	       public void onShutter() {
	    	   Log.i("ShutterCallback", "myShutterCallback:onShutter...");
	       }   
	  };
     
	  private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {  
	        public void onPictureTaken(byte[] data, Camera camera) { 
	        	// The preview stays frozen until the surface is recreated or the lens is switched,
	        	// both of which start it again.
	        	camera.stopPreview();
	        	if(listener!=null){
	        		listener.onCameraStopped(data); 
	        	}

	        } 
	    };
	 
	    public int getCameraID(){
	    	return cameraID;
	    }
	    
	    @SuppressWarnings("deprecation")
		public void setFixedSize(int width,int height){
	    	this.cameraWidth=width;
	    	this.cameraHeight=height;
	    }
	    
		/**
		 * 设置相机的一系列参数
		 * **/
		@SuppressWarnings("deprecation")
		private void setCameraParameters(){
			if(myCamera!=null){
				// The screen ratio from DisplayUtil is passed, with 800, to CamParaUtil to pick
				// among the camera's supported sizes.
				float rate = DisplayUtil.getScreenRate(mContext); //Get screen ratio
				Camera.Parameters parameters=myCamera.getParameters();//获取camera的parameter实例

				parameters.setPictureFormat(PixelFormat.JPEG);//设置图片格式
				
				CamParaUtil.getInstance().printSupportPictureSize(parameters);
				CamParaUtil.getInstance().printSupportPreviewSize(parameters);
				
				Camera.Size pictureSize = CamParaUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(),rate, 800);
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				
				Camera.Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(), rate, 800);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				
				// Turns only the on-screen preview; the captured JPEG keeps the sensor
				// orientation, which is why CameraActivity rotates the result.
				myCamera.setDisplayOrientation(90);
				myCamera.setParameters(parameters);//设置相机参数
			}
		}
		

}
