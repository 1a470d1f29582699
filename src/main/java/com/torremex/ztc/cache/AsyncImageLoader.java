/*
 * Loads drawables for URLs through two cache levels: a static in-memory map of soft references
 * keyed by the MD5 hex of the URL, and files of the same name under the app's cache folder.
 * loadDrawable answers at once from memory or disk; otherwise it returns null, downloads on a
 * fixed pool of 25 threads, and later calls the ImageCallback on the thread that made the request.
 * getInstance hands out the single shared loader, and the folder is created once when the class
 * loads.
 */
package com.torremex.ztc.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.torremex.ztc.constants.ConstantsMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	private static AsyncImageLoader instance;
	private ExecutorService executor;
	/**
	 * Static and concurrent so entries are shared between callers and pool threads; soft
	 * references let the VM drop bitmaps under memory pressure, which loadDrawable sees as a null
	 * get().
	 */
	private static ConcurrentHashMap<String, SoftReference<Drawable>> imageCache;

	private static String appFolder = ConstantsMgr.APP_FOLDER;
	private static String cacheFolder = appFolder + "cache/";

	static {
		File cacheFolderFile = new File(AsyncImageLoader.cacheFolder);
		if (!cacheFolderFile.exists()) {
			cacheFolderFile.mkdirs();
		}

		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	public static final String URL_LOCAL_RES = "local";

	private AsyncImageLoader() {
		this.executor = Executors.newFixedThreadPool(25);
	}

	public static synchronized AsyncImageLoader getInstance() {
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader();
		}

		return AsyncImageLoader.instance;
	}

	private String getHash(String url) {
		String hash = url;

		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(url.getBytes());
			// BigInteger keeps the sign, so a key may start with '-' and has no leading zeros; it
			// only has to be the same for the same URL.
			hash = new BigInteger(m.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			// without MD5 the url itself is used as key
		}

		return hash;
	}

	public Drawable loadDrawable(final int pos,final String imageUrl,
			final ImageCallback imageCallback) {
		// Local, null or empty URLs never load: the callback gets a null drawable right away and
		// the caller also gets null.
		if (URL_LOCAL_RES.equals(imageUrl) || imageUrl == null
				|| "".equals(imageUrl)) {
			imageCallback.imageLoaded(pos, null, imageUrl);

			return null;
		}

		Drawable drawable = null;
		String hash = this.getHash(imageUrl);

		if (imageCache.containsKey(hash)) {
			SoftReference<Drawable> softReference = imageCache.get(hash);
			drawable = softReference.get();
			// The soft reference was cleared, so the stale entry is dropped and the image is
			// reloaded from disk or network.
			if (drawable == null) {
				imageCache.remove(hash);
				drawable = loadFromResource(pos, imageUrl, imageCallback, hash);
			}

		} else {
			drawable = loadFromResource(pos, imageUrl, imageCallback, hash);
		}

		// Non-null means the image was ready and the callback is not called; null means the caller
		// should wait for imageLoaded.
		return drawable;
	}

	private Drawable loadFromResource(final int pos, final String imageUrl,
			final ImageCallback imageCallback, final String hash) {
		File f = new File(AsyncImageLoader.cacheFolder, hash);
		if (f.exists()) {
			Drawable d = Drawable.createFromPath(f.getAbsolutePath());
			if (d != null) {
				imageCache.put(hash, new SoftReference<Drawable>(d));
				return d;
			}
		}

		executor.submit(new Runnable() {
			// Created as a field of the Runnable, so it is built on the thread calling
			// loadDrawable and bound to that thread's Looper; that thread needs one or
			// construction throws, and the callback runs there.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {


					imageCallback
							.imageLoaded(pos, (Drawable) msg.obj, imageUrl);

				}
			};

			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl, hash);
				if (drawable != null) {
					// Failed downloads are not cached, so the next request retries; the callback
					// still fires, with null.
					imageCache.put(hash, new SoftReference<Drawable>(drawable));
				}
				Message msg = handler.obtainMessage(0, drawable);
				handler.sendMessage(msg);
			}
		});

		return null;
	}

	public Drawable loadImageFromUrl(String url, String hash) {
		 System.out.println("enter loadImageFromUrl:" + url);
		InputStream is = null;
		FileOutputStream fos = null;
		Drawable d = null;
		if (hash == null) {
			// Lets outside callers pass null and still reach the same file that loadDrawable uses.
			hash = this.getHash(url);
		}
		File f = new File(AsyncImageLoader.cacheFolder, hash);
		try {
			URL m = new URL(url);
			is = m.openConnection().getInputStream();

			// If the file already exists, nothing is written and the existing file is decoded
			// instead. It is written under another name first, so that a reader never takes a
			// half-written file for a cached image.
			if (!f.exists()) {
				File part = File.createTempFile(hash, ".part", f.getParentFile());
				fos = new FileOutputStream(part);
				int count = -1;
				byte[] buffer = new byte[256];

				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				part.renameTo(f);
			}
			d = Drawable.createFromPath(f.getAbsolutePath());
		} catch (Exception ex) {
			ex.printStackTrace();
			// Removes the final file so a later load does not find a broken cache entry.
			if (f != null && f.exists()) {
				f.delete();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return d;
	}

	/**
	 * pos is passed back unchanged so a caller can match a late result to the item that asked for
	 * it.
	 */
	public interface ImageCallback {
		public void imageLoaded(int pos,Drawable imageDrawable, String imageUrl);
	}
}
