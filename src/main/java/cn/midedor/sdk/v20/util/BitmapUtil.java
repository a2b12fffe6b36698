/*
 * Encodes a Bitmap to bytes in the given format at quality 100, returning null when the bitmap is
 * null.
 */
package cn.midedor.sdk.v20.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static byte[] compressBitmap(Bitmap bitmap,Bitmap.CompressFormat format){
		if(bitmap==null)
			return null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(format, 100, outputStream);
		return outputStream.toByteArray(); 
	}
	
}
