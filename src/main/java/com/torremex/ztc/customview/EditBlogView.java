/*
 * EditText that inserts face images at the cursor, each kept in the text as that face's text code.
 */
package com.torremex.ztc.customview;

import java.lang.reflect.Field;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torremex.ztc.R;
import com.torremex.ztc.utils.FaceUtil;

public class EditBlogView extends EditText{
	
	public EditBlogView(Context context,AttributeSet attrs) {
        super(context, attrs);
	}
	
	public void addFace(int faceIdx) {
		try
		{
			// 按名称查找表情图片资源
			Field field = R.drawable.class.getDeclaredField("face"+faceIdx);
			int resourceId = Integer.parseInt(field.get(null).toString());
			
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
			ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
			String faceText = FaceUtil.faces.get(faceIdx);
			SpannableString spannableString = new SpannableString(faceText);
			// The span covers the whole code, so the image replaces it on screen while the text
			// still holds the code.
			spannableString.setSpan(imageSpan, 0, faceText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getEditableText().insert(getSelectionStart(), spannableString);
		}
		catch (Exception e)
		{
		}
	}
	
	
}
