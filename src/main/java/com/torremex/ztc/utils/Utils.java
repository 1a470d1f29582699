/*
 * Static helpers shared by the app's screens: keyboard control, a single reusable loading dialog,
 * text layout and highlighting, saved login fields, dialing and SMS intents, and the
 * record-and-upload cycle for dialed numbers. dial stores a call record and starts BaseService;
 * buildDialDlg then writes the user's verdict into that record, and sendCallInfo uploads unsent
 * records one by one through send. The loading helpers share the static dialog and its context, so
 * showLoading must come before setMsg or dismissLoading has any effect.
 */
package com.torremex.ztc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.business.CallInfoImpl;
import com.dorravik.net114.api.business.ProductBrowserInfoImpl;
import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.ProductBrowserInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.bean.UpPhone;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.listener.AuthListener;
import com.torremex.ztc.service.BaseService;
import com.torremex.ztc.view.ViewMgr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static members; the loading dialog and its context are process-wide state shared by
 * every caller.
 */
public class Utils {

    /**
     * Removes every plain space character anywhere in the string, not tabs or other whitespace; a
     * null str throws.
     */
    public static String trimSpace(String str) {
        if (str.indexOf("") != -1) {
            return str.replace(" ", "");
        }
        return str;
    }

    /**
     * Colours every occurrence of target red and returns the text with those spans; when there is
     * no match the text comes back without spans.
     */
    public static SpannableStringBuilder highlight(String text, String target) {

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        CharacterStyle span = null;
        // the key is plain text, not a pattern ("c++" is a key like any other)
        Pattern p = Pattern.compile(Pattern.quote(target));
        Matcher m = p.matcher(text);
        // A fresh span object is made for each match because setting an already-attached span
        // again only moves it, so reusing one would leave only the last match coloured.
        while (m.find()) {
            span = new ForegroundColorSpan(Color.RED);
            spannable.setSpan(span, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public static void hideKeyBoard(Activity act) {
        if (act.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * TelephonyManager may return null or an empty string when the SIM does not store its own
     * number.
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    /**
     * toggleSoftInput flips the keyboard's state, so if it is already showing this call hides it.
     */
    public static void showKeyBoard(Activity act, int softInputAnchor) {
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(softInputAnchor, 0);
    }

    public static void keyBoardStatus(Activity act, int softInputAnchor) {

        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // No show flags and HIDE_NOT_ALWAYS as the hide flag, so a keyboard opened with
        // SHOW_FORCED is not hidden by this toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The one loading dialog, reused for as long as callers pass the same context held in ctx.
     */
    private static Dialog progress;
    private static Context ctx;

    /**
     * Builds a new dialog only on first use or when the context differs from the last one;
     * otherwise it reuses the old dialog but resets its content view every time.
     */
    public static void showLoading(final Context ctx, String title, String body) {
        if (progress == null || Utils.ctx != ctx) {
            Utils.ctx = ctx;
            progress = new Dialog(ctx, R.style.Dialog_loading_TANCStyle);
        }
        progress.setContentView(R.layout.dialog_loading);
        TextView tvBody = (TextView) progress.findViewById(R.id.dlg_body);
        tvBody.setText(body);
        final ImageView ivLoading = (ImageView) progress
                .findViewById(R.id.loading);
        // Started in a posted runnable so it runs after show() below has attached the view; the
        // cast requires the layout's image to be an AnimationDrawable.
        ivLoading.post(new Runnable() {

            @Override
            public void run() {
                AnimationDrawable aid = (AnimationDrawable) ivLoading
                        .getDrawable();
                aid.start();
            }
        });
        progress.setCancelable(false);
        progress.show();

    }
    
    
    /**
     * Changes the body text only while the dialog is showing; otherwise the call does nothing.
     */
    public static void setMsg(String msg)
    {
        if(progress != null && progress.isShowing())
        {
            TextView tvBody = (TextView) progress.findViewById(R.id.dlg_body);
            tvBody.setText(msg);
        }
    }

    /**
     * Writes name, password and the save-password flag in one edit; commit() writes synchronously
     * on the calling thread.
     */
    public static void saveUserInfo2Local(Context ctx, String account,
            String pass, boolean isSavePwd) {
        SharedPreferences sp = ctx.getSharedPreferences(ConstantsMgr.USER_DATA_CONF,
                Context.MODE_PRIVATE);
        sp.edit().putString(ConstantsMgr.USER_NAME, account).putString(ConstantsMgr.USER_PASS, pass)
                .putBoolean(ConstantsMgr.USER_SAVE_PWD, isSavePwd).commit();
    }

    /**
     * Keeps the dialog reference, so a later showLoading with the same context reuses it.
     */
    public static void dismissLoading() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    /**
     * 检测SDCard是否存在
     */
    public static boolean checkSDCard() {
        // True only for MEDIA_MOUNTED; a card mounted read-only reports a different state and
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Splits msg into lines that each fit width at textSize, joined by newlines; e.g. "abcdef" at
     * two characters a line gives "ab\ncd\nef".
     */
    public static String breakText(String msg, float width, float textSize) {

        Paint p = new Paint();
        p.setTextSize(textSize);
        int strCount = 0;
        StringBuffer sb = new StringBuffer();
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(msg);
        do {
            // Paint.breakText counts how many leading characters fit in width, measuring forwards.
            int count = p.breakText(strBuilder.substring(0), true, width, null);
            // A width narrower than one character still takes one character a line.
            if (count == 0 && strBuilder.length() > 0)
                count = 1;
            sb.append(strBuilder.substring(0, count)).append("\n");
            strBuilder.delete(0, count);

            strCount += count;

        } while (strCount < msg.length());
        // Drops the newline after the last line; for an empty msg the loop runs once with count 0,
        // so the result is "".
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * A new ProductBrowserInfoImpl is built for every call and the entry is added through it.
     */
    public static void recordProductBroswered(Context ctx,
            ProductBrowserInfo info) {
        ProductBrowserInfoImpl browserInfoImpl = new ProductBrowserInfoImpl(ctx);
        browserInfoImpl.add(info);
    }

    public static void recordDialout(Context ctx, CallInfo callinfo) {
        CallInfoImpl callInfoImpl = new CallInfoImpl(ctx);
        callInfoImpl.add(callinfo);
    }

    /**
     * Asks the user to confirm, then places the call and, when isRecord is true, stores the record
     * and starts BaseService.
     */
    public static void dial(final Context ctx, final CallInfo callInfo,
            final boolean isRecord) {
        final ConfirmDialog cd = new ConfirmDialog(ctx);
        String dnis = callInfo.getPhone();
        String dnisArr[] = null;
        // Only the first number of a list is dialed, split on commas first, otherwise on spaces: "
        // 010-1, 020-2 " dials "010-1".
        if (dnis != null) {
            dnis = dnis.trim();
            if (dnis.contains(",")) {
                dnisArr = dnis.split(",");
            } else if (dnis.contains(" ")) {
                dnisArr = dnis.split(" ");
            }
            if (dnisArr != null)
                dnis = dnisArr[0];
        }
        final String number = dnis;
        cd.setMsg("确定要拨打 " + dnis + " 号码");
        cd.setOkCancelLsnr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + number));
                ctx.startActivity(intent);
                if (isRecord) {
                    Utils.recordDialout(ctx, callInfo);
                    // BaseService follows the call and, once it ends, asks whether the number was
                    // valid; it finds the call by the number as recorded.
                    Intent service = new Intent(ctx, BaseService.class);
                    // The extra holds the whole stored phone string minus hyphens, not just the
                    // first number dialed: "010-1,020-2" becomes "0101,0202".
                    service.putExtra("PhoneNumber", callInfo.getPhone().replace("-", ""));
                    ctx.startService(service);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.show();
    }

    /**
     * @param sendTo
     *            短信接收方
     * @param sendContent
     *            短信内容
     */
    public static void sendMsg(Context ctx, String sendTo, String sendContent) {
        // The smsto URI and the sms_body extra open a messaging app with recipient and text filled
        // in; nothing is sent here.
        Uri uri = Uri.parse("smsto:" + sendTo);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", sendContent);
        ctx.startActivity(it);
    }

    /**
     * 发送拨号记录
     */
    public static synchronized void sendCallInfo(final Context ctx) {
        // The lock covers only starting the thread; each call starts its own thread, which does
        // the database reads and network uploads.
        new Thread() {
            @Override
            public void run() {
                List<UpPhone> itemList = new ArrayList<UpPhone>();
                CallInfoImpl callInfoImpl = new CallInfoImpl(ctx);
                itemList = callInfoImpl.selects();
                // Uploads in order and stops at the first failure, so with three rows where the
                // second fails, only the first is marked issend=1 and the rest wait for a later
                // call.
                for (int i = 0; i < itemList.size(); i++) {
                    UpPhone p = itemList.get(i);
                    // remove(i) followed by i-- keeps i pointing at the next row, which shifted
                    // into slot i.
                    if (send(ctx, p)) {
                        ContentValues args = new ContentValues();
                        args.put("issend", 1);
                        String where = " _id=" + p.getId();
                        callInfoImpl.update(args, where);
                        itemList.remove(i);
                        i--;
                    } else
                        break;
                }
            }
        }.start();
    }

    /**
     * Makes a blocking HTTP GET, so it must run off the main thread, as sendCallInfo does.
     */
    public static boolean send(Context context, UpPhone p) {
        boolean flag = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // 广告主cid

        params.add(new BasicNameValuePair("cid", p.getCid()));

        // 接收状态

        params.add(new BasicNameValuePair("isok", p.getOk()));
        // 生成时间

        params.add(new BasicNameValuePair("etime", p.getEtime()));

        // 发送时间

        params.add(new BasicNameValuePair("stime", p.getStime()));

        // 用户手机号

        params.add(new BasicNameValuePair("myphone", p.getMyphone()));

        // 取号手机号

        params.add(new BasicNameValuePair("Ophone", p.getOphone()));

        // 验证串

        params.add(new BasicNameValuePair("auth", md5("AUTH_KEY_PLACEHOLDER")));
        // 版本号

        params.add(new BasicNameValuePair("ver", "1.0"));

        // Form-encodes the values as UTF-8; the auth value is the md5 hex of a fixed string, so it
        // is the same for every record.
        String paramString = URLEncodedUtils.format(params, "utf-8");
        String url = GlobalInfo.CALL_INFO_URL + "?" + paramString;
        HttpGet httpRequest = new HttpGet(url);
        httpRequest.addHeader("Accept-Encoding", "gzip");

        try {
            HttpResponse httpResponse = new DefaultHttpClient()
                    .execute(httpRequest);
            // Only status 200 counts as delivered; any other status, or a protocol or I/O error,
            // returns false.
            if (HttpStatus.SC_OK == httpResponse.getStatusLine()
                    .getStatusCode()) {
                flag = true;
            }
        } catch (ClientProtocolException e) {
            flag = false;
            e.printStackTrace();
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        // Masking with 0xFF treats each byte as 0 to 255, and the padding keeps two digits per
        // byte: 0x0a becomes "0a", not "a".
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * True only when there is an active network that reports itself available; it does not check
     * that any server can be reached.
     */
    public static boolean is_cn(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Fails with ActivityNotFoundException if no installed app can view the URI.
     */
    public static void openURL(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(it);
    }

    /**
     * Packs a dotted version into one number, two decimal digits per part after the first: "1.2.3"
     * is versionValue("1.2")*100+3 = (1*100+2)*100+3 = 10203.
     */
    public static long versionValue(String version) {
        long l;

        if (version.contains(".")) {
            int index = version.lastIndexOf(".");

            // The order of results matches version order only while every part after the first
            // stays below 100; a non-numeric part throws NumberFormatException.
            l = versionValue(version.substring(0, index)) * 100
                    + versionValue(version.substring(index + 1));
        } else
            l = Long.valueOf(version);

        return l;
    }

    /**
     * 语音输入
     * 
     * @param act
     * @param requestCode
     */
    public static void speech(Activity act, int requestCode) {

        // Any failure, such as no activity handling the recognizer intent, shows a toast instead;
        // the recognised text comes back to act's onActivityResult under requestCode.
        try {
            Intent intent = new Intent(
                    "android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", "开始语音");
            act.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(act, "您的手机不支持语音输入,请安装Google的Voice Search服务。",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks whether the call stored under id was valid and writes the answer with a timestamp into
     * that row.
     */
    public static void buildDialDlg(final Context ctx, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // 设置对话框标题
        builder.setTitle("电话投诉!");
        // 设置对话框图标
        builder.setIcon(R.drawable.ico);
        // 设置显示内容
        builder.setMessage("电话是否有效?");
        // The positive button is labelled "invalid" and stores isok 0; the negative button below
        // is labelled "valid" and stores isok 1.
        builder.setPositiveButton("无效", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                CallInfoImpl callInfoImpl = new CallInfoImpl(ctx);
                ContentValues values = new ContentValues();
                values.put("isok", 0);
                values.put("etime",
                        com.dorravik.net114.api.util.DateUtil.getLongDate());
                String where = " _id=" + id;
                callInfoImpl.update(values, where);
                // Uploads pending records straight away only when a network is available;
                // otherwise they stay unsent until a later sendCallInfo.
                if (Utils.is_cn(ctx))
                    Utils.sendCallInfo(ctx);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("有效", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                CallInfoImpl callInfoImpl = new CallInfoImpl(ctx);
                ContentValues values = new ContentValues();
                values.put("isok", 1);
                values.put("etime",
                        com.dorravik.net114.api.util.DateUtil.getLongDate());
                String where = " _id=" + id;
                callInfoImpl.update(values, where);
                if (Utils.is_cn(ctx))
                    Utils.sendCallInfo(ctx);
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // TYPE_SYSTEM_ALERT lets the dialog appear without an activity window, such as from a
        // service, and needs the system alert window permission.
        alert.getWindow().setType(
                (WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        alert.show();
    }
    
    /**
     * listener may be null; when given, it is told which choice the user made.
     */
    public static void buildLoginConfirmDlg(final Context ctx,final AuthListener listener) {

        final ConfirmDialog cd = new ConfirmDialog(ctx);
        cd.setMsg("该功能需要登录，是否要登录？");
        cd.setButton1("是");
        cd.setButton2("否");
        cd.setOkCancelLsnr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
                // The callback runs before the login screen opens, so the listener can record the
                // pending action first.
                if(listener != null) listener.performedBeforeLoginAction();
                ViewMgr.gotoLogin(ctx);
                
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) listener.performedNoAction();
                cd.dismiss();
            }
            
        });
        cd.show();
    }
}
