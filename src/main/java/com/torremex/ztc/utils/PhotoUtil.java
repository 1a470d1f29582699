/*
 * Starts camera, gallery and crop activities for a photo and turns the result into upload data.
 * The start methods use the request codes CAMERA_WITH_DATA and PHOTO_PICKED_WITH_DATA, which the
 * caller's onActivityResult must match. The getBase64EncPhoto overloads read a whole content URI
 * or file into memory and Base64-encode it. They return null when the data exceeds
 * ConstantsMgr.MAX_UPLOAD_FILE_SIZE or reading fails. buildPhotoPicker fills a dialog with a
 * three-item choice list.
 */
package com.torremex.ztc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dorravik.net114.api.util.Base64;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static View menuContent;
    private static final File photoDir = new File(ConstantsMgr.CAMERA_FOLDER);

    /**
     * Returns the target file before the camera writes to it, so the caller must keep it to read
     * the photo once the result arrives. The folder is created on demand.
     */
    public static File doTakePhoto(Activity act) {
	if (!photoDir.exists()) {
	    photoDir.mkdirs();
	}
	File mCurrentPhotoFile = new File(photoDir, getPhotoFileName());
	Intent intent = getTakePhotoIntent(mCurrentPhotoFile);
	act.startActivityForResult(intent, CAMERA_WITH_DATA);
	return mCurrentPhotoFile;
    }

    private static String getPhotoFileName() {
	Date date = new Date(System.currentTimeMillis());
	// The quoted IMG is literal text, so names are IMG_ followed by fourteen digits and .jpg; two
	// photos taken in the same second get the same name.
	SimpleDateFormat dateFormat = new SimpleDateFormat(
		"'IMG'_yyyyMMddHHmmss");
	return dateFormat.format(date) + ".jpg";
    }

    public static Intent getTakePhotoIntent(File f) {
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
	return intent;
    }

    public static void doPickPhotoFromGallery(Activity act) {
	try {
	    Intent intent = getPhotoPickIntent();
	    act.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	} catch (ActivityNotFoundException e) {
	    Toast.makeText(act, "R.string.photoPickerNotFoundText1", //
		    Toast.LENGTH_LONG).show();
	}
    }

    // 裁剪图片
    public static Intent getPhotoPickIntent() {
	Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
	intent.setType("image/*");
	// These extras ask the receiving app to crop to 320 by 240 at a 4:3 ratio and to return the
	// cropped bitmap in the result intent.
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 320);
	intent.putExtra("aspectY", 240);
	intent.putExtra("outputX", 320);
	intent.putExtra("outputY", 240);
	intent.putExtra("scale", false);
	intent.putExtra("return-data", true);
	return intent;
    }

    public static String getBase64EncPhoto(Activity act, Uri uri) {
	String base64EncFile = null;
	ContentResolver cr = act.getContentResolver();
	ParcelFileDescriptor pfd = null;
	InputStream ins = null;
	try {
	    pfd = cr.openFileDescriptor(uri, "r");
	    // The descriptor's size sets both the buffer length and the limit check; an oversized file
	    // only shows a toast, and the method returns null.
	    long fileSize = pfd.getStatSize();
	    byte[] buff = new byte[(int) fileSize];
	    if (fileSize > ConstantsMgr.MAX_UPLOAD_FILE_SIZE) {// 上传的照片超过上限，拒绝提交
		Toast.makeText(act,//
			"上传的照片不能超过400K，请重新操作。"//
			, Toast.LENGTH_LONG).show();

	    } else {
		ins = cr.openInputStream(uri);
		int read = 0;
		// A read may return fewer bytes than requested, so the loop advances the offset until the
		// buffer is full. If the stream ends early, the loop stops and the remaining bytes stay
		// zero.
		while (read < fileSize) {
		    int r = ins.read(buff, read, (int) fileSize - read);
		    if (r > 0) {
			read += r;
		    } else {
			break;
		    }
		}
		base64EncFile = new String(Base64.encode(buff), "utf-8");
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (pfd != null) {
		try {
		    pfd.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	    if (ins != null) {
		try {
		    ins.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	return base64EncFile;
    }
    
    /**
     * Same flow as the URI overload, but sized by File.length; a missing file reports length 0 and
     * the open then throws, so the result is null.
     */
    public static String getBase64EncPhoto(Activity act, File file) {
	String base64EncFile = null;
	InputStream ins = null;
	long fileSize = file.length();
	if (fileSize > ConstantsMgr.MAX_UPLOAD_FILE_SIZE) {// 上传的照片超过上限，拒绝提交
	    Toast.makeText(act,//
		    "上传的照片不能超过400K，请重新操作。"//
		    , Toast.LENGTH_LONG).show();

	} else {
	    try {
		ins = new FileInputStream(file);
		byte[] buff = new byte[(int) fileSize];
		int read = 0;
		while (read < fileSize) {
		    int r = ins.read(buff, read, (int) fileSize - read);
		    if (r > 0) {
			read += r;
		    } else {
			break;
		    }
		}
		base64EncFile = new String(Base64.encode(buff));
	    } catch (Exception e) {
		e.printStackTrace();
	    } finally {
		if (ins != null) {
		    try {
			ins.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }
	}
	return base64EncFile;
    }

    public static ListView buildPhotoPicker(Activity act,
	    CustomDialog photoPickerDlg) {

	// The inflated view is kept in a static field and replaced on each call. The returned list
	// lets the caller attach a click handler, with positions 0, 1 and 2 meaning camera, album and
	// cancel.
	menuContent = act.getLayoutInflater().inflate(R.layout.dlg_list_menu,
		null);
	ListView lvMenu = (ListView) menuContent.findViewById(R.id.lv_menu);

	// 创建对应的adapter
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
		R.layout.listitem_menu, R.id.text, new String[] { "相机拍摄",
			"手机相册", "取消" });
	lvMenu.setAdapter(adapter);

	photoPickerDlg.setView(menuContent);
	return lvMenu;
    }
    
    public static Intent getCropImageIntent(Uri photoUri) {
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(photoUri, "image/*");
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 320);
	intent.putExtra("aspectY", 240);
	intent.putExtra("outputX", 320);
	intent.putExtra("outputY", 240);
	intent.putExtra("scale", false);
	intent.putExtra("return-data", true);
	return intent;
    }
    
    public static byte[] bitmap2bytes(Bitmap bitmap) {
	byte[] bytes = null;
	ByteArrayOutputStream baos = null;
	try {
	    baos = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality value 100 has no effect; the method returns null only if
	    // compression throws.
	    bitmap.compress(CompressFormat.PNG, 100, baos);
	    bytes = baos.toByteArray();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (baos != null) {
		try {
		    baos.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	return bytes;
    }
}
