/*
 * Robolectric tests of the photo library, all driven through AppHost. They cover the logged-in
 * user's own albums (grid, settings list, per-album edit screen and upload screen) and the
 * view-only album viewer inside a company's tabs. Tests move between screens by clicks and wait on
 * the visible texts, which AppHost.texts joins with " | ". Results pass between screens by hand
 * through activity shadows in returnTo. Each test ends by reading the server's db map through
 * rows, so saved names and ordernos are checked as well as what the lists show. The seeded field
 * selects the file openPhotoTab starts its host on.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torremex.ztc.view.EnterpriseInfoActivity;
import com.torremex.ztc.view.PhotoLibItemShowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

/** Issue 10: the photo library (J35 albums, J36 album images, J37 viewing). */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest extends JobsTestBase {
	/**
	 * Read only when openPhotoTab builds its host, so a test that wants other data must replace it
	 * before that call.
	 */
	private File seeded = new File("stubs/server/seed.xml");

	/** From the app's start: the photo tab asks for a login, demo logs in, the tab shows the albums. */
	private Activity openPhotoTab() throws Exception {
		host = new AppHost(seeded);
		host.launch();
		final Activity main = host.awaitNext(20000);
		((RadioButton) main.findViewById(R.id.rb_photo_lib)).performClick();
		// Confirms the dialog the first tab click shows. The login screen is then the next
		// activity started.
		ok();
		final Activity login = host.awaitNext(5000);
		((EditText) login.findViewById(R.id.et_username)).setText("demo");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// The host does not bring main back by itself once login finishes, so resume does it. The
		// second click then shows the albums because a user is now logged in.
		until(() -> login.isFinishing());
		host.resume(main);
		((RadioButton) main.findViewById(R.id.rb_photo_lib)).performClick();
		waitFor(main, "茶园风光");
		return main;
	}

	/** An album of the own grid opened in its edit screen, once its images show. */
	private Activity openAlbum(Activity main, int pos, String shows) throws Exception {
		// Two levels of tabs: the main screen holds the photo tab's group, which holds the library
		// screen with the grid.
		AdapterView<?> grid = (AdapterView<?>) tab(tab(main)).findViewById(R.id.gvPhotoList);
		// Position and id are both pos. No row view is passed to the listener.
		grid.performItemClick(null, pos, pos);
		Activity edit = host.awaitNext(5000);
		waitFor(edit, shows);
		return edit;
	}

	/** The company's tabs as a company row opens them, on the albums tab, touched as on a phone. */
	private Activity openCompanyAlbums(String id, String name, String shows) throws Exception {
		host = new AppHost();
		// Touch mode is set before launch, so the screens start in it.
		new Instrumentation().setInTouchMode(true);
		host.launch();
		// Waits for the main screen so the company screen is started on top of a fully launched
		// app.
		host.awaitNext(20000);
		Activity ent = host.start(new Intent(RuntimeEnvironment.getApplication(), EnterpriseInfoActivity.class)
				.putExtra("company_id", id).putExtra("company_name", name));
		((RadioButton) ent.findViewById(R.id.rb_photo_lib)).performClick();
		waitFor(ent, shows);
		return ent;
	}

	private static void waitFor(final Activity a, final String text) throws Exception {
		until(() -> AppHost.texts(a).contains(text));
	}

	private static void waitForToast(final String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void ok() {
		// Presses the OK button of whichever dialog was created last. It throws if there is none
		// or if that dialog has no dialog_ok_btn_id.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
	}

	/** The finished screen's result goes back to the screen that asked for it, which comes to the front. */
	private void returnTo(Activity caller, Activity finished) {
		// Fails early if the screen has not finished, since there would be no result to deliver.
		assertTrue(finished.isFinishing());
		// The result is delivered by hand through the caller's shadow. The finished screen's own
		// intent serves as the request, together with its result code and data.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		host.resume(caller);
	}

	/** Drags a row by its handle onto another row, as a finger does. */
	private static void drag(Activity a, ListView list, int from, int to) {
		// Runs pending main-thread work first, so the list has laid-out rows with screen
		// positions.
		shadowOf(Looper.getMainLooper()).idle();
		View handle = list.getChildAt(from).findViewById(R.id.drag_list_item_image), target = list.getChildAt(to);
		int[] h = new int[2], t = new int[2];
		handle.getLocationOnScreen(h);
		target.getLocationOnScreen(t);
		// x stays on the handle's centre column, and y is the target row's centre. For example, a
		// target whose top is at 200 and which is 80 tall gives y 240.
		float x = h[0] + handle.getWidth() / 2f, y = t[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The events go through the activity, as real touches do: press on the handle's centre,
		// move to the target 50 ms later, release 50 ms after that.
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, h[1] + handle.getHeight() / 2f, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		// Confirms the dialog that appears after the drop.
		ok();
	}

	/** The picture the camera or the gallery hands back after the crop. */
	private static Intent cropped(int w) {
		// The height is three quarters of the width, so cropped(32) is 32 by 24. Tests later wait
		// for that width 32 to show in the list.
		Bitmap bmp = Bitmap.createBitmap(w, w * 3 / 4, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF2E8B57);
		return new Intent().putExtra("data", bmp);
	}

	/** Picks the picker's item (0 camera, 1 gallery) on the upload screen; returns the request sent. */
	private static Intent pick(Activity up, int item) {
		up.findViewById(R.id.iv_preview).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
		// Passes the row view at that position, so the menu's listener gets the same view,
		// position and id a tap would give it.
		menu.performItemClick(menu.getChildAt(item), item, item);
		// Takes the request off the shadow's queue, so later reads see only newer ones.
		return shadowOf(up).getNextStartedActivityForResult().intent;
	}

	/** The screen asked for with a result last since the previous call, or null; the earlier ones are dropped. */
	private static Intent lastAsked(Activity a) {
		ShadowActivity.IntentForResult last = shadowOf(a).getNextStartedActivityForResult(); // the newest first
		// Drains the rest of the queue, so the next call returns only requests made after this
		// one.
		while (shadowOf(a).getNextStartedActivityForResult() != null)
			;
		return last == null ? null : last.intent;
	}

	/** Rows of a table of the stand-in, ordered by a field, as "field:value" of the given field. */
	@SuppressWarnings("unchecked")
	private List<String> rows(String table, String key, String value, String field) {
		// The server's db field maps table names to rows, and each row is a map of field names to
		// string values.
		List<Map<String, String>> all = ((Map<String, List<Map<String, String>>>) ReflectionHelpers.getField(host.server,
				"db")).get(table);
		List<String> out = new ArrayList<String>();
		for (Map<String, String> r : all) {
			// Calling equals on value means rows without the key are simply skipped.
			if (value.equals(r.get(key))) {
				// Each entry reads like "2:新品": the orderno, a colon, then the requested field.
				out.add(r.get("orderno") + ":" + r.get(field));
			}
		}
		// Sorted as whole strings, which keeps single-digit ordernos in numeric order.
		java.util.Collections.sort(out);
		return out;
	}

	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Views added directly to the window manager, in the order they were added. The viewer's
		// floating previous and next buttons are the last two.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** J35: new album from the grid, then rename, delete and drag in the settings; the grid follows. */
	@Test
	public void albumsGridNewRenameDeleteReorder() throws Exception {
		final Activity main = openPhotoTab();
		Activity lib = tab(tab(main));
		AdapterView<?> grid = (AdapterView<?>) lib.findViewById(R.id.gvPhotoList);
		assertTrue(AppHost.texts(main).contains("茶园风光 | 产品展示 | 新建相册"));
		// Position 2 is the new-album cell that follows the two albums.
		grid.performItemClick(null, 2, 2);
		final Activity add = host.awaitNext(5000);
		((EditText) add.findViewById(R.id.et_photo_lib_name)).setText("新品");
		add.findViewById(R.id.btn_ok).performClick();
		until(() -> add.isFinishing());
		host.resume(main);
		waitFor(main, "产品展示 | 新品 | 新建相册");

		lib.findViewById(R.id.btnSetting).performClick();
		final Activity set = host.awaitNext(5000);
		waitFor(set, "新品");
		ListView dlv = (ListView) set.findViewById(R.id.dlv_photo_setting);
		// Row 1 is the second album, as the prefilled name asserted below confirms.
		dlv.getChildAt(1).findViewById(R.id.btn_edit).performClick();
		final Activity rename = host.awaitNext(5000);
		assertEquals("产品展示", ((EditText) rename.findViewById(R.id.et_photo_lib_name)).getText().toString());
		((EditText) rename.findViewById(R.id.et_photo_lib_name)).setText("礼盒");
		rename.findViewById(R.id.btn_ok).performClick();
		until(() -> rename.isFinishing());
		returnTo(set, rename);
		waitFor(set, "礼盒");
		// Deletes row 0, the first album, once the dialog is confirmed.
		dlv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		ok();
		waitForToast("相册已删除");
		// After the delete the rows are 礼盒 then 新品, and the drag swaps them into 新品 then 礼盒.
		drag(set, dlv, 0, 1);
		waitForToast("排序已保存");
		set.finish();
		host.resume(main);
		waitFor(main, "新品 | 礼盒 | 新建相册");
		// Confirms the server stored the new album, the rename and the dragged order, not just the
		// list on screen.
		assertEquals("[2:新品, 3:礼盒]", rows("album", "spid", "1", "name").toString());
	}

	/** J36: upload from the camera (crop, Base64), delete, move, edit a title and reorder an album's images. */
	@Test
	public void albumImagesUploadDeleteMoveTitleReorder() throws Exception {
		Activity main = openPhotoTab();
		// Album 0 opens with its three images.
		final Activity edit = openAlbum(main, 0, "春天的茶园 | 采茶 | 炒茶");
		ListView dlv = (ListView) edit.findViewById(R.id.dlv_photo_edit);

		edit.findViewById(R.id.btn_upload).performClick();
		final Activity up = host.awaitNext(5000);
		// Item 0 is the camera. The camera's result carries no data, and the screen then asks for
		// a crop.
		Intent camera = pick(up, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries the 32 by 24 bitmap in its "data" extra.
		shadowOf(up).receiveResult(crop, Activity.RESULT_OK, cropped(32));
		((EditText) up.findViewById(R.id.et_img_name)).setText("新芽");
		up.findViewById(R.id.btn_ok).performClick();
		// Each poll also moves the main looper's clock 300 ms forward, so work posted there with a
		// delay gets to run.
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return up.isFinishing();
		});
		returnTo(edit, up);
		waitFor(edit, "炒茶 | 新芽");
		// Row 3 is the new image. The wait ends once its drawable is the uploaded bitmap's width.
		final ImageView pic = (ImageView) dlv.getChildAt(3).findViewById(R.id.ivPic);
		until(() -> pic.getDrawable().getIntrinsicWidth() == 32);
		pic.performClick(); // a picture that shows is not replaced
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Selects row 0, 春天的茶园. The first OK confirms the delete and the second closes the message
		// that follows.
		dlv.getChildAt(0).findViewById(R.id.ckSelect).performClick();
		edit.findViewById(R.id.btn_delete).performClick();
		ok();
		waitFor(edit, "图片已删除");
		ok();
		waitFor(edit, "上传 | 采茶 | 炒茶 | 新芽");

		// After the delete the rows are 采茶, 炒茶, 新芽, so row 2 is the new upload.
		dlv.getChildAt(2).findViewById(R.id.ckSelect).performClick();
		edit.findViewById(R.id.btn_move).performClick();
		Activity show = host.awaitNext(5000);
		// The target list offers only the other album.
		assertEquals("移动到其他相册 | 请选择目标相册 | 产品展示 | 确定 | ", AppHost.texts(show));
		show.findViewById(R.id.btn_ok).performClick();
		returnTo(edit, show);
		waitFor(edit, "图片已移动");
		ok();
		waitFor(edit, "上传 | 采茶 | 炒茶 | 移动");

		// Clicking a row's title opens a dialog that edits it.
		dlv.getChildAt(0).findViewById(R.id.title).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_img_title)).setText("采新茶");
		d.findViewById(R.id.dialog_ok_btn_id).performClick();
		waitFor(edit, "标题已修改");
		ok();
		// The drag swaps rows 0 and 1, so 炒茶 now comes before 采新茶.
		drag(edit, dlv, 0, 1);
		waitFor(edit, "上传 | 炒茶 | 采新茶");
		assertEquals("[2:炒茶, 3:采新茶]", rows("photo", "album", "1", "title").toString());
		// The moved image was added after the image the second album already held.
		assertEquals("[1:龙井礼盒, 2:新芽]", rows("photo", "album", "2", "title").toString());
	}

	/** J37: in a company's tabs the albums are view-only; the pager pages, steps albums, BACK returns. */
	@Test
	public void viewPhotosPagerAndBackInCompanyTabs() throws Exception {
		final Activity ent = openCompanyAlbums("1", "示范茶业有限公司", "茶园风光 | 产品展示");
		// The company view shows neither the new-album cell nor the settings button.
		assertFalse(AppHost.texts(ent).contains("新建相册"));
		assertFalse(AppHost.texts(ent).contains("设置"));
		((AdapterView<?>) tab(tab(ent)).findViewById(R.id.gvPhotoList)).performItemClick(null, 0, 0);
		// The viewer replaces the grid inside the nested tab, so the screen at that spot changes
		// class.
		until(() -> tab(tab(ent)) instanceof PhotoLibItemShowActivity);
		Activity show = tab(tab(ent));
		final ViewPager pager = (ViewPager) show.findViewById(R.id.vp_photo);
		waitFor(ent, "茶园风光 | 下一组 | 春天的茶园");
		assertEquals(3, pager.getAdapter().getCount());
		// Keeps the floating previous and next buttons, so the test can later check that BACK
		// removes them.
		List<View> nav = windows().subList(windows().size() - 2, windows().size());
		nav.get(1).performClick();
		until(() -> { // the display's frames, which run the pager's scroll
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Each frame advances the pager's scroller, which moves it to the next page.
			pager.computeScroll();
			return AppHost.texts(ent).contains("茶园风光 | 下一组 | 采茶");
		});
		assertEquals(1, pager.getCurrentItem());

		// This button steps to the next album, which has a single photo.
		show.findViewById(R.id.btn_next).performClick();
		waitFor(ent, "产品展示 | 下一组 | 龙井礼盒");
		assertEquals(1, pager.getAdapter().getCount());

		// BACK returns to the grid inside the company's tabs without finishing the company screen.
		ent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(ent, "茶园风光 | 产品展示 | 企业简介");
		assertFalse(ent.isFinishing());
		assertFalse(windows().contains(nav.get(0)) || windows().contains(nav.get(1)));
	}

	/** The pager's ends: no photo before the first or after the last, no album before the first. */
	@Test
	public void pagerStopsAtItsEnds() throws Exception {
		// As the toasts show, company 2 has one album with one photo, so every step meets an end.
		final Activity ent = openCompanyAlbums("2", "宏达农机制造厂", "厂房车间");
		((AdapterView<?>) tab(tab(ent)).findViewById(R.id.gvPhotoList)).performItemClick(null, 0, 0);
		waitFor(ent, "总装车间");
		Activity show = tab(tab(ent));
		List<View> nav = windows().subList(windows().size() - 2, windows().size());
		nav.get(0).performClick();
		assertEquals("已经是第一张图片了。", ShadowToast.getTextOfLatestToast());
		nav.get(1).performClick();
		assertEquals("已经是最后一张图片了。", ShadowToast.getTextOfLatestToast());
		show.findViewById(R.id.btn_pre).performClick();
		assertEquals("已经是第一组相册了。", ShadowToast.getTextOfLatestToast());
		show.findViewById(R.id.btn_next).performClick();
		assertEquals("已经是最后一组相册了。", ShadowToast.getTextOfLatestToast());
	}

	/** A finger moving on the photo while the nav buttons are fully shown keeps them shown. */
	@Test
	public void navButtonsStayShownWhileTheFingerMoves() throws Exception {
		final Activity ent = openCompanyAlbums("2", "宏达农机制造厂", "厂房车间");
		((AdapterView<?>) tab(tab(ent)).findViewById(R.id.gvPhotoList)).performItemClick(null, 0, 0);
		waitFor(ent, "总装车间");
		View pager = tab(tab(ent)).findViewById(R.id.vp_photo);
		// The second-last window is the left (previous) floating button.
		ImageView left = (ImageView) windows().get(windows().size() - 2);
		long t = SystemClock.uptimeMillis();
		// DOWN, then MOVE at the same point, each followed by a second of looper time. After each,
		// the button must still be fully opaque at alpha 255.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE }) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(255, left.getImageAlpha());
		}
	}

	/** A second drag sends the order the list shows, for albums and for images alike. */
	@Test
	public void secondReorderSendsTheOrderShown() throws Exception {
		Activity main = openPhotoTab();
		tab(tab(main)).findViewById(R.id.btnSetting).performClick();
		Activity set = host.awaitNext(5000);
		waitFor(set, "产品展示");
		ListView albums = (ListView) set.findViewById(R.id.dlv_photo_setting);
		// Each drag swaps the two albums. After the second swap, the server must hold the order
		// shown, not the order from the first drag.
		drag(set, albums, 0, 1);
		waitFor(set, "产品展示 | 重命名 | 删除 | 茶园风光");
		drag(set, albums, 0, 1);
		waitFor(set, "茶园风光 | 重命名 | 删除 | 产品展示");
		assertEquals("[1:茶园风光, 2:产品展示]", rows("album", "spid", "1", "name").toString());
		set.finish();
		host.resume(main);

		Activity edit = openAlbum(main, 0, "炒茶");
		ListView images = (ListView) edit.findViewById(R.id.dlv_photo_edit);
		// Each drag swaps two rows. First rows 1 and 2 swap, then rows 0 and 2 swap, giving 采茶 |
		// 炒茶 | 春天的茶园.
		drag(edit, images, 1, 2);
		waitFor(edit, "春天的茶园 | 炒茶 | 采茶");
		drag(edit, images, 0, 2);
		waitFor(edit, "采茶 | 炒茶 | 春天的茶园");
		assertEquals("[1:采茶, 2:炒茶, 3:春天的茶园]", rows("photo", "album", "1", "title").toString());
	}

	/** What the input screens refuse: empty or taken album names, an upload without name or picture. */
	@Test
	public void inputRulesAndRefusals() throws Exception {
		Activity main = openPhotoTab();
		AdapterView<?> grid = (AdapterView<?>) tab(tab(main)).findViewById(R.id.gvPhotoList);
		grid.performItemClick(null, 2, 2);
		Activity add = host.awaitNext(5000);
		// An empty name is refused at once with a toast. The duplicate below is refused only after
		// the server replies.
		add.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入相册名称。", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_photo_lib_name)).setText("产品展示");
		add.findViewById(R.id.btn_ok).performClick();
		waitForToast("该相册已存在");
		assertFalse(add.isFinishing());
		// The refused name added no row, so the server still holds two albums.
		assertEquals(2, rows("album", "spid", "1", "name").size());
		add.finish();
		host.resume(main);

		// Album 1 opens on its single image.
		Activity edit = openAlbum(main, 1, "龙井礼盒");
		edit.findViewById(R.id.btn_upload).performClick();
		final Activity up = host.awaitNext(5000);
		up.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入照片名称。", ShadowToast.getTextOfLatestToast());
		((EditText) up.findViewById(R.id.et_img_name)).setText("礼盒侧面");
		// The camera is cancelled, so no picture is set.
		shadowOf(up).receiveResult(pick(up, 0), Activity.RESULT_CANCELED, null);
		assertEquals(108, shadowOf(up).peekNextStartedActivityForResult().requestCode); // no crop asked for
		up.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择上传图片。", ShadowToast.getTextOfLatestToast());
		Intent gallery = pick(up, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery's answer carries the bitmap in the same "data" extra that the crop's answer
		// uses.
		shadowOf(up).receiveResult(gallery, Activity.RESULT_OK, cropped(32));
		up.findViewById(R.id.btn_ok).performClick();
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return up.isFinishing();
		});
		assertEquals("[1:龙井礼盒, 2:礼盒侧面]", rows("photo", "album", "2", "title").toString());
	}

	/** A picture that is missing: the camera or the gallery given up sends nothing and crops nothing. */
	@Test
	public void cancelledCameraOrGalleryForAMissingPictureSendsNothing() throws Exception {
		// Must run before openPhotoTab, which reads seeded when it builds the host. The changed
		// path leaves one picture unable to load.
		seeded = seed("/img/photo/2.png", "/missing/2.png");
		Activity edit = openAlbum(openPhotoTab(), 0, "采茶");
		// Row 1 holds the picture that did not load. Clicking it opens the picker menu, unlike the
		// shown picture in the upload test.
		View pic = ((ListView) edit.findViewById(R.id.dlv_photo_edit)).getChildAt(1).findViewById(R.id.ivPic);
		for (int item = 0; item < 2; item++) {
			pic.performClick();
			ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
			menu.performItemClick(menu.getChildAt(item), item, item);
			// lastAsked takes the camera or gallery request and drains the others, and that
			// request is then answered as cancelled.
			shadowOf(edit).receiveResult(lastAsked(edit), Activity.RESULT_CANCELED, null);
			assertNull(lastAsked(edit)); // no crop asked for
		}
		assertFalse(edit.isFinishing());
	}

	/** The floating "next" button after the album's photos failed to load. */
	@Test
	public void nextPhotoButtonWithoutPhotosOnlyTells() throws Exception {
		final Activity ent = openCompanyAlbums("1", "示范茶业有限公司", "茶园风光 | 产品展示");
		// The server is stopped after the grid has loaded, so only the viewer's photo request
		// fails.
		host.server.stop();
		((AdapterView<?>) tab(tab(ent)).findViewById(R.id.gvPhotoList)).performItemClick(null, 0, 0);
		// String.valueOf turns a missing toast into "null", so the startsWith check never meets a
		// null while waiting.
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接服务器出错"));
		// The last window is the floating next button.
		windows().get(windows().size() - 1).performClick();
		assertEquals("已经是最后一张图片了。", ShadowToast.getTextOfLatestToast());
	}
}
