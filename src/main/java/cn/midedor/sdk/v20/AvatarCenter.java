/*
 * Runs the avatar change flow: a dialog offers camera or album, a crop activity writes avatar.png,
 * and the decoded result is compressed to PNG and uploaded. Request codes 2106 (album), 2107
 * (camera) and 2108 (crop) tie each startActivityForResult call to a branch of onActivityResult,
 * which the host activity must forward. State sits in static fields set by newInstance, and
 * toAvatarChoose must run first to set the callback.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.midedor.core.utils.FileUtil;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.sdk.v20.network.NameFetchTask;
import cn.midedor.sdk.v20.util.BitmapUtil;
import cn.midedor.sdk.v20.view.AvatarDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改头像中心
 */
public class AvatarCenter
{

	/**
	 * Static, so every instance starts activities from the activity passed to the most recent
	 * newInstance.
	 */
	private static Activity currentActivity;
	private static AvatarCenter instance;
	private static String avatarUploadUrl;
	private AvatarCenterCallBack callback;
	/**
	 * Crop output target, deleted after each crop result is handled.
	 */
	public static final File avatarFile = new File(FileUtil.getAppDefaultPath(), "avatar.png");

	private AvatarCenter(Activity activity)
	{
		currentActivity = activity;
	}

	/**
	 * Ensures the directory exists and removes any earlier file of that name, returning a File
	 * that does not yet exist on disk.
	 */
	private File prepareFile(String dir, String filename)
	{
		createDirectory(dir);
		File file = new File(dir, filename);
		if (file.exists())
		{
			file.delete();
		}
		return file;
	}

	private void cropImage(Uri uri)
	{
		// Asks an external crop activity for a 1:1, 100x100 PNG written to avatarFile rather than
		// returned as data; the result comes back with code 2108.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是裁剪框宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪后生成图片的宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// scale = true去黑边生效
		intent.putExtra("scale", true);
		// 输出位置
		intent.putExtra("output", Uri.fromFile(avatarFile));
		// 是否只将结果保存在Bitmap中
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString()); // 输出格式
		intent.putExtra("noFaceDetection", true); // 人脸识别
		intent.setDataAndType(uri, "image/*");
		currentActivity.startActivityForResult(intent, 2108);
	}

	private void deleteFile(File file)
	{
		Log.e("deleteTempFile", "deleteTempFile===>清除缓存文件");
		if (file.exists())
		{
			file.delete();
		}
	}

	private void createDirectory(String directoryName)
	{
		File directory = new File(directoryName);
		if (!directory.exists())
		{
			directory.mkdirs();
		}
	}

	public static AvatarCenter getInstance()
	{
		return instance;
	}

	public static AvatarCenter newInstance(Activity activity, String uploadUrl)
	{
		if (activity != null)
		{
			instance = new AvatarCenter(activity);
			avatarUploadUrl = uploadUrl;
		}

		return instance;
	}

	public void getDataFromAlbum(Intent data)
	{
		// 清除缓存文件
		prepareFile(FileUtil.getAppDefaultPath(), "avatarImage.jpg");
		
		// A null intent means the picker returned nothing, reported as a cancel.
		if (data == null)
		{
			callback.onCancel();
		}
		else
		{
			Uri uri = data.getData();
			if (uri != null)
			{
				cropImage(uri);
			}
			else
			{
				callback.onCancel();
			}
		}
	}

	public void getDataFromCamera(Intent data)
	{
		// The camera writes to this file through the EXTRA_OUTPUT set in startCamera, so the data
		// intent is not read; a missing file counts as a cancel.
		File temp = new File(FileUtil.getAppDefaultPath(), "avatarImage.jpg");

		if (!temp.exists())
		{
			callback.onCancel();
		}
		else
		{
			try
			{
				Uri uri = Uri.fromFile(temp);
				cropImage(uri);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				callback.onFailure();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 0)
		{
			return;
		}
		switch (requestCode)
		{
		// 获取图片
		case 2106:
			getDataFromAlbum(data);
			break;
		case 2107:
			getDataFromCamera(data);
			break;
		case 2108:
			// Reads the cropped file back. A null bitmap or an IOException counts as a cancel, and
			// both crop output and camera temp file are then deleted. Deleting right after does
			// not affect the upload, which already holds compressed bytes.
			try (InputStream in = currentActivity.getContentResolver().openInputStream(Uri.fromFile(avatarFile)))
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in);

				if (bitmap != null)
				{
					uploadAvatar(avatarUploadUrl, bitmap);
				}
				else
				{
					callback.onCancel();
				}
				deleteFile(avatarFile);
				deleteFile(new File(FileUtil.getAppDefaultPath(), "avatarImage.jpg"));
			}
			catch (IOException e)
			{
				callback.onCancel();
				deleteFile(avatarFile);
				deleteFile(new File(FileUtil.getAppDefaultPath(), "avatarImage.jpg"));
			}

			break;
		default:

		}
	}

	/**
	 * 从相册中选取头像
	 */
	public void startAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		currentActivity.startActivityForResult(intent, 2106);
	}

	/**
	 * 从相机中选取头像的方法
	 */
	public void startCamera()
	{
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// Without external storage the capture has nowhere to go, so this fails before launching
		// the camera.
		if (PhoneUtil.hasSdcard())
		{
			File f = prepareFile(FileUtil.getAppDefaultPath(), "avatarImage.jpg");
			Uri u = Uri.fromFile(f);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
		}
		else
		{
			callback.onFailure();
			return;
		}
		currentActivity.startActivityForResult(getImageByCamera, 2107);
	}

	/**
	 * Must be called before any result is forwarded, since every branch reports through this
	 * callback; returns the static instance.
	 */
	public AvatarCenter toAvatarChoose(AvatarCenterCallBack callback)
	{
		this.callback = callback;
		AvatarDialog.show(currentActivity, true, new AvatarDialog.AvatarDialogListener()
		{

			@Override
			public void onOpenCamera()
			{
				startCamera();
			}

			@Override
			public void onChooseImage()
			{
				startAlbum();
			}

			@Override
			public void onCancel()
			{
				AvatarCenter.this.callback.onCancel();
			}
		});

		return instance;
	}

	/**
	 * 上传头像
	 * 
	 * @param uploadurl
	 * @param bitmap
	 */
	public void uploadAvatar(String uploadurl, Bitmap bitmap)
	{
		try
		{
			// Bytes are produced before the task starts, so a compression exception lands in the
			// catch and reports failure.
			byte[] imgData = BitmapUtil.compressBitmap(bitmap, Bitmap.CompressFormat.PNG);

			NameFetchTask.NameFetchCallBack uploadCallBack = new NameFetchTask.NameFetchCallBack()
			{

				@Override
				public void onSuccess(String response)
				{
					callback.onSuccess(response);
				}

				@Override
				public void onStart()
				{
				}

				@Override
				public void onFailure()
				{
					callback.onFailure();
				}
			};
			// The task's response string is passed straight to the caller as the avatar name.
			new NameFetchTask(imgData, uploadCallBack).execute(uploadurl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			callback.onFailure();
		}

	}

	public interface AvatarCenterCallBack
	{
		public void onSuccess(String avatarName);

		public void onFailure();

		public void onCancel();
	}
}
