/*
 * Builds three parallel static tables of 29 face entries in the static initializer. The text codes
 * go in faces, and their drawable resource IDs go in faceResIds, found by reflection on R.drawable
 * fields named face0, face1 and onward. A String array copy of the codes goes in faceResText.
 * Index i names the same face in each table.
 */
package com.torremex.ztc.utils;

import com.torremex.ztc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FaceUtil {
    public static int[] faceResIds;
    public static String[] faceResText;

    public static List<String> faces = new ArrayList<String>();
    
    static {
    	faces.add("/微笑");
    	faces.add("/撇嘴");
    	faces.add("/色");
    	faces.add("/发呆");
    	faces.add("/得意");
    	faces.add("/流泪");
    	faces.add("/害羞");
    	faces.add("/闭嘴");
    	faces.add("/睡");
    	faces.add("/大哭");
    	faces.add("/尴尬");
    	faces.add("/发怒");
    	faces.add("/调皮");
    	faces.add("/龇牙");
    	faces.add("/惊讶");
    	faces.add("/难过");
    	faces.add("/酷");
    	faces.add("/冷汗");
    	faces.add("/抓狂");
    	faces.add("/吐");
    	faces.add("/偷笑");
    	faces.add("/可爱");
    	faces.add("/白眼");
    	faces.add("/傲慢");
    	faces.add("/饥饿");
    	faces.add("/困");
    	faces.add("/惊恐");
    	faces.add("/流汗");
    	faces.add("/憨笑");

        int len = faces.size();
        faceResIds = new int[len];
        for (int i=0; i<len; i++) {
        	try{
	        	// Field face12 supplies faceResIds[12]; if a field is missing, the exception is
	        	// printed and that slot stays 0.
	        	Field field = R.drawable.class.getDeclaredField("face" + i);
	        	faceResIds[i] = Integer.parseInt(field.get(null).toString());
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        
        faceResText = new String[len];
        faceResText = faces.toArray(faceResText);
    };
}
