/*
 * Drives each server command end to end against a StandInServer seeded from stubs/server/seed.xml
 * and started fresh before every test. req and post build and send requests the way the app does,
 * taking credentials from the static GlobalInfo fields, so login switches the identity for every
 * request that follows. The tests assert on statuses, info texts and parsed fields. They also
 * cover error statuses, a server that cannot be reached, markup characters in values, and a few
 * parsing and device helpers that are checked without the server.
 */
package com.dorravik.net114.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.api.http.HttpHeader;
import com.dorravik.net114.api.http.HttpXMLRequest;
import com.dorravik.net114.api.message.*;
import com.dorravik.net114.api.util.Base64;
import com.dorravik.net114.api.util.SystemUtil;
import com.dorravik.net114.po.BlogItem;
import com.dorravik.net114.po.HotTopicItem;
import com.dorravik.net114.po.PhotoImgItem;
import com.dorravik.net114.po.ProductItem;
import com.dorravik.net114.po.SpInfoItem;
import com.dorravik.net114.po.TopBrandItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import standin.StandInServer;

/**
 * Round trips through the library as MainService joins them (MsgFactory by func, the request's
 * setters, an HttpHeader from GlobalInfo, HttpXMLRequest.doPost, the response's getters) against the
 * stand-in server. Robolectric's runner because every request's checkcode goes through
 * android.util.Base64.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRoundTripTest {

	/**
	 * Recreated for every test; the counts asserted below assume each test starts from the seed
	 * file's data.
	 */
	private StandInServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// GlobalInfo holds static fields that every request reads, so both server URLs are pointed
		// at the port returned by start(0) before any post.
		server = new StandInServer(new File("stubs/server/seed.xml"));
		base = "http://127.0.0.1:" + server.start(0) + "/";
		GlobalInfo.URL = base;
		GlobalInfo.SERVER_INFO_URL = base;
		login("demo", "123456");
	}

	@After
	public void stopServer() {
		// Credentials are reset because GlobalInfo outlives this test instance; without this, the
		// next test would send the last identity used here.
		server.stop();
		login("anonymous", "YOUR_PASSWORD");
	}

	/**
	 * Sets the identity that post puts into the headers; because the checkcode is fixed when the
	 * request is built, call this before req.
	 */
	private static void login(String user, String pass) {
		GlobalInfo.USER_NAME = user;
		GlobalInfo.PASSWORD = pass;
	}

	@SuppressWarnings("unchecked")
	private static <T extends MsgRequest> T req(String func) {
		return (T) MsgFactory.CreateMsgRequest(func);
	}

	@SuppressWarnings("unchecked")
	private static <T extends MsgResponse> T post(MsgRequest req, String func) {
		// The response must be created for the same func as the request, since doPost fills it
		// from the reply; the header is rebuilt from GlobalInfo on every call.
		MsgResponse res = MsgFactory.CreateMsgResponse(func);
		HttpHeader header = new HttpHeader();
		header.setAuthorization(GlobalInfo.USER_NAME + ":" + GlobalInfo.PASSWORD);
		header.setImei(GlobalInfo.MSI);
		header.setSize(GlobalInfo.SCREEN_SIZE);
		header.setUsername(GlobalInfo.USER_NAME);
		header.setPassword(GlobalInfo.PASSWORD);
		req.initHttpheader(header);
		// Any return value of doPost is ignored; results are read only from res, which keeps its
		// defaults when no reply arrives, as the offline case shows.
		new HttpXMLRequest().doPost(req, res);
		return (T) res;
	}

	/** A request that takes no values. */
	private static <T extends MsgResponse> T post(String func) {
		return post(req(func), func);
	}

	/**
	 * Reads a URL's whole body; used to compare uploaded and downloaded bytes and to read page
	 * content.
	 */
	private static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	@Test
	public void handshakeLoginInboxAndVersion() {
		// Cleared first so that the startsWith check proves BASE_SERVERINFO set the upload path
		// from its reply; the path itself serves as the failure message.
		GlobalInfo.UPLOAD_PATH = "";
		assertEquals("200", post(CommandCode.BASE_SERVERINFO).getStatus());
		assertTrue(GlobalInfo.UPLOAD_PATH, GlobalInfo.UPLOAD_PATH.startsWith(base));

		MsgUserLoginRes login = post(CommandCode.USER_LOGIN);
		assertEquals("200", login.getStatus());
		assertEquals("1", login.getUserinfo().getSpid());
		assertEquals("demo", login.getUserinfo().getUsername());

		MsgUserLeavewordsRes inbox = post(CommandCode.USER_LEAVEWORDS);
		assertEquals(2, inbox.getCount());
		MsgUserLeavewordsDetailReq detailReq = req(CommandCode.USER_LEAVEWORDS_DETAIL);
		// The first inbox entry's id feeds the detail request, tying the two commands together.
		detailReq.setId(inbox.itemlist.get(0).getId());
		MsgUserLeavewordsDetailRes detail = post(detailReq, CommandCode.USER_LEAVEWORDS_DETAIL);
		assertEquals("200", detail.getStatus());
		assertFalse(detail.item.getContent().isEmpty());

		MsgAppVersionReq versionReq = req(CommandCode.APPVERSION);
		versionReq.setOs("Android15");
		MsgAppVersionRes version = post(versionReq, CommandCode.APPVERSION);
		assertEquals("1.0", version.getVersion());
		assertTrue(version.getDownload_url().startsWith(base));
	}

	@Test
	public void registrationThenLoginAsTheNewUser() {
		// Registration runs under the anonymous credentials, replacing the demo login made in
		// setup.
		login("anonymous", "YOUR_PASSWORD");
		MsgRegCkUserNameReq check = req(CommandCode.REG_CK_USERNAME);
		check.setUsername("demo");
		// REG_CK_USERNAME answers through info: 1 for a name already taken (demo), 0 for a free
		// one.
		assertEquals("1", post(check, CommandCode.REG_CK_USERNAME).getInfo());
		check = req(CommandCode.REG_CK_USERNAME);
		check.setUsername("newshop");
		assertEquals("0", post(check, CommandCode.REG_CK_USERNAME).getInfo());

		MsgUserCheckCodeReq sms = req(CommandCode.USER_CHECKCODE);
		sms.setMobile("13912345678");
		assertEquals("200", post(sms, CommandCode.USER_CHECKCODE).getStatus());

		// The SMS code request comes first. A wrong code is refused with 303 and the server's
		// message, and only the accepted code registers the user.
		MsgResponse wrongCode = post(register("000000"), CommandCode.USER_REG);
		assertEquals("303", wrongCode.getStatus());
		assertEquals("验证码错误", wrongCode.getInfo());
		assertEquals("200", post(register("246810"), CommandCode.USER_REG).getStatus());

		// Logging in with the new name and password shows the account exists and kept the mobile
		// number given at registration.
		login("newshop", "secret1");
		MsgUserLoginRes res = post(CommandCode.USER_LOGIN);
		assertEquals("200", res.getStatus());
		assertEquals("13912345678", res.getUserinfo().getMobile());
	}

	/**
	 * Fills the same fields for every caller except the check code; callers can still override
	 * fields such as spname or password before posting.
	 */
	private static MsgUserRegReq register(String code) {
		MsgUserRegReq reg = req(CommandCode.USER_REG);
		reg.setMobile("13912345678");
		reg.setCheck_code(code);
		reg.setSpname("新开茶行");
		reg.setUsername("newshop");
		reg.setPassword("secret1");
		reg.setEmail("new@example.com");
		reg.setContant("钱先生");
		reg.setQQ("");
		reg.setAdress("杭州市上城区");
		reg.setFixednum("0571-12345678");
		reg.setProv("浙江");
		reg.setCity("杭州");
		reg.setSex("0");
		reg.setPhoto("");
		return reg;
	}

	@Test
	public void errorPathsCarryTheServersStatusAndInfo() {
		// A wrong password still yields a userinfo object, only without a spid, so callers must
		// check the status rather than test userinfo for null.
		login("demo", "wrong");
		MsgUserLoginRes badLogin = post(CommandCode.USER_LOGIN);
		assertEquals("402", badLogin.getStatus());
		assertEquals("用户名或密码错误", badLogin.getInfo());
		assertNull(badLogin.getUserinfo().getSpid());

		login("anonymous", "YOUR_PASSWORD");
		MsgCompanyInfoRes anonymous = post(CommandCode.COMPANY_INFO);
		assertEquals("403", anonymous.getStatus());
		assertEquals("请先登录", anonymous.getInfo());

		login("demo", "123456");
		MsgSpDetailReq unknown = req(CommandCode.SP_DETAIL);
		unknown.setSpid("999");
		MsgSpDetailRes missing = post(unknown, CommandCode.SP_DETAIL);
		assertEquals("502", missing.getStatus());
		assertEquals("该企业不存在", missing.getInfo());

		// the checkcode is made from GlobalInfo.PASSWORD when the request is built
		MsgRequest stale = req(CommandCode.INDEX_NEWS);
		// The password changes between building and sending, so the header carries the new
		// password while the checkcode keeps the old one, and the server answers 401.
		login("demo", "changed");
		assertEquals("401", post(stale, CommandCode.INDEX_NEWS).getStatus());

		login("demo", "123456");
		// With the server stopped, post throws nothing: the status stays null and the item list
		// stays empty, which is how callers see a failed connection.
		server.stop();
		MsgIndexNewsRes offline = post(CommandCode.INDEX_NEWS);
		assertNull(offline.getStatus());
		assertTrue(offline.itemlist.isEmpty());
	}

	@Test
	public void searchNewsCategoriesProductsAndAreas() throws Exception {
		// Icon paths come back as absolute URLs under base, and the first ad URL is served with a
		// PNG content type.
		MsgIndexNewsRes news = post(CommandCode.INDEX_NEWS);
		assertEquals(4, news.itemlist.size());
		assertTrue(news.itemlist.get(0).getIco().startsWith(base));
		MsgAdvertiseImgListRes ads = post(CommandCode.ADVERTISE_IMGLIST);
		assertEquals(3, ads.itemlist.size());
		assertEquals("image/png", new URL(ads.itemlist.get(0)).openConnection().getContentType());

		// Walks down three category levels, each time using the first item's id as the next
		// parent; an empty typeid returns items at level 1.
		String parent = "";
		for (int level = 1; level <= 3; level++) {
			MsgCategoryListReq categories = req(CommandCode.CATEGORY_LIST);
			categories.setTypeid(parent);
			categories.setKey("");
			MsgCategoryListRes res = post(categories, CommandCode.CATEGORY_LIST);
			assertFalse(res.itemlist.isEmpty());
			assertEquals(String.valueOf(level), res.itemlist.get(0).getLevel());
			parent = res.itemlist.get(0).getId();
		}

		// searchProducts fixes the page size at 3: 5 matches give pagecount 2, with 3 items on
		// page 1 and the remaining 2 on page 2.
		MsgCategorySearchProductRes page1 = searchProducts("", "2", "1", "1");
		assertEquals(5, page1.getCount());
		assertEquals(2, page1.getPagecount());
		assertEquals(3, page1.itemlist.size());
		assertEquals(2, searchProducts("", "2", "1", "2").itemlist.size());
		// The key search leaves type and area empty; both hits come from one supplier, and the
		// first one carries isfav 1.
		MsgCategorySearchProductRes byKey = searchProducts("拖拉机", "", "", "1");
		assertEquals(2, byKey.getCount());
		for (ProductItem item : byKey.itemlist)
			assertEquals("宏达农机制造厂", item.getSpname());
		assertEquals("1", byKey.itemlist.get(0).getIsfav());

		// Typeid 2 lists provinces; the first province's areaid then narrows the product search to
		// 8 matches.
		MsgHotAreaReq provinces = req(CommandCode.HOT_AREA);
		provinces.setTypeid("2");
		MsgHotAreaRes areas = post(provinces, CommandCode.HOT_AREA);
		assertEquals(3, areas.itemlist.size());
		assertEquals(8, searchProducts("", "", areas.itemlist.get(0).getAreaid(), "1").getCount());
	}

	private static MsgCategorySearchProductRes searchProducts(String key, String typeid, String areaid, String pageno) {
		MsgCategorySearchProductReq search = req(CommandCode.CATEGORY_SEARCH_PRODUCT);
		search.setKey(key);
		search.setTypeid(typeid);
		search.setAreaid(areaid);
		search.setPageno(pageno);
		search.setPagesize("3");
		return post(search, CommandCode.CATEGORY_SEARCH_PRODUCT);
	}

	@Test
	public void ownCompanyProfileIsSavedAndOtherCompaniesShown() {
		// COMPANY saves the logged-in user's own profile and COMPANY_INFO reads it back; fixednum
		// comes back through getMobile and adress through getAddr.
		MsgCompanyRegReq save = req(CommandCode.COMPANY);
		save.setFixednum("0571-99990000");
		save.setSpname("示范茶业集团");
		save.setEmail("boss@example.com");
		save.setContactor("王明");
		save.setQQ("10001");
		save.setAdress("杭州市西湖区茶园路2号");
		save.setProv("浙江");
		save.setCity("杭州");
		save.setSex("0");
		save.setPhoto("");
		assertEquals("200", post(save, CommandCode.COMPANY).getStatus());
		MsgCompanyInfoRes info = post(CommandCode.COMPANY_INFO);
		assertEquals("示范茶业集团", info.item.getName());
		assertEquals("0571-99990000", info.item.getMobile());
		assertEquals("杭州市西湖区茶园路2号", info.item.getAddr());

		// Looks up another company by spid: its detail, its contact coordinates (strings, parsed
		// and compared within 1e-6) and its product list, whose response is read as
		// MsgProductListRes.
		MsgSpDetailReq detail = req(CommandCode.SP_DETAIL);
		detail.setSpid("2");
		MsgSpDetailRes sp = post(detail, CommandCode.SP_DETAIL);
		assertEquals("宏达农机制造厂", sp.item.getName());
		assertEquals("已认证", sp.item.getIsauth());
		MsgProductContactorInfoReq contact = req(CommandCode.PRODUCT_CONTACT_INFO);
		contact.setSpid("2");
		MsgProductContactorInfoRes where = post(contact, CommandCode.PRODUCT_CONTACT_INFO);
		assertEquals(29.8683, Double.parseDouble(where.item.getLa()), 1e-6);
		assertEquals(121.5440, Double.parseDouble(where.item.getLo()), 1e-6);
		MsgSpProductListReq products = req(CommandCode.SP_PRODUCT_LIST);
		products.setSpid("2");
		assertEquals(3, ((MsgProductListRes) post(products, CommandCode.SP_PRODUCT_LIST)).getCount());

		// Type 0 adds a company favourite; the list grows from one entry to two, with the new
		// company last.
		MsgSpAddFavolitenReq fav = req(CommandCode.SP_ADD_FAVOLITEN);
		fav.setSpid("3");
		fav.setType("0");
		assertEquals("200", post(fav, CommandCode.SP_ADD_FAVOLITEN).getStatus());
		MsgCustomSpFavolitenRes favs = post(CommandCode.CUSTOM_ENTERPRISE_FAVOLITEN);
		assertEquals(2, favs.itemlist.size());
		assertEquals("金穗包装机械有限公司", favs.itemlist.get(1).getSpname());
	}

	@Test
	public void productDetailFavouriteAndInquiry() throws Exception {
		MsgProductIntroductReq intro = req(CommandCode.PRODUCT_INTRODUCT);
		intro.setId("1");
		MsgProductIntroductRes res = post(intro, CommandCode.PRODUCT_INTRODUCT);
		assertEquals("800元/斤", res.item.getPrice_info());
		assertEquals("示范茶业有限公司", res.item.getSupplier());
		// PRODUCT_DETAIL returns a content_url rather than the text itself; the page fetched from
		// that URL contains the product name.
		MsgProductDetailReq detail = req(CommandCode.PRODUCT_DETAIL);
		detail.setId("1");
		MsgProductDetailRes page = post(detail, CommandCode.PRODUCT_DETAIL);
		assertTrue(new String(get(page.content_url), "UTF-8").contains("西湖龙井 特级"));

		// Type 0 adds and type 1 removes: adding product 7 brings the favourites to 3, and
		// removing product 4 brings them back to 2.
		MsgProductAddFavolitenReq fav = req(CommandCode.PRODUCT_ADD_FAVOLITEN);
		fav.setProductid("7");
		fav.setType("0");
		assertEquals("200", post(fav, CommandCode.PRODUCT_ADD_FAVOLITEN).getStatus());
		assertEquals(3, ((MsgCustomProductFavolitenRes) post(CommandCode.CUSTOM_PRODUCT_FAVOLITEN)).itemlist.size());
		fav = req(CommandCode.PRODUCT_ADD_FAVOLITEN);
		fav.setProductid("4");
		fav.setType("1");
		post(fav, CommandCode.PRODUCT_ADD_FAVOLITEN);
		MsgCustomProductFavolitenRes favs = post(CommandCode.CUSTOM_PRODUCT_FAVOLITEN);
		assertEquals(2, favs.itemlist.size());
		assertEquals("连续封口机", favs.itemlist.get(1).getContent());

		// An inquiry sent to spid 1, which is demo's own company, lands in the logged-in user's
		// inbox; the count rises from 2 to 3 and the new message comes first.
		MsgProductAskPriceReq ask = req(CommandCode.PRODUCT_ASK_PRICE);
		ask.setSpid("1");
		ask.setSpname("示范茶业有限公司");
		ask.setName("安吉白茶");
		ask.setContactor("访客");
		ask.setPhone("13500000009");
		ask.setTitle("白茶报价");
		ask.setContent("100盒的价格？");
		assertEquals("200", post(ask, CommandCode.PRODUCT_ASK_PRICE).getStatus());
		MsgUserLeavewordsRes inbox = post(CommandCode.USER_LEAVEWORDS);
		assertEquals(3, inbox.getCount());
		assertEquals("白茶报价", inbox.itemlist.get(0).getTitle());
	}

	@Test
	public void brandRankingQuartersAreasAndVotes() {
		// The type list, the quarter list for a key, the area list for a key and a city-name
		// lookup each return seed values; the second quarter in the list then scopes the ranking
		// search.
		MsgTopBrandTypeInfoReq types = req(CommandCode.TOP_BRAND_TYPEINFO);
		types.setTypeid("");
		assertEquals(2, ((MsgTopBrandTypeInfoRes) post(types, CommandCode.TOP_BRAND_TYPEINFO)).itemlist.size());
		MsgTopBrandQuarterReq quarters = req(CommandCode.TOP_BRAND_QUARTE);
		quarters.setKey("茶叶");
		quarters.setAreaid("");
		MsgTopBrandQuarterRes quarterList = post(quarters, CommandCode.TOP_BRAND_QUARTE);
		assertEquals(2, quarterList.itemlist.size());
		MsgTopBrandAreaReq areas = req(CommandCode.TOP_BRAND_AREA);
		areas.setKey("拖拉机");
		areas.setAreaid("");
		areas.setQuarter("");
		assertEquals(2, ((MsgTopBrandAreaRes) post(areas, CommandCode.TOP_BRAND_AREA)).itemlist.size());
		MsgTopBrandQueryAreaIDReq city = req(CommandCode.TOP_BRAND_QUERY_AREAID);
		city.setName("宁波市");
		assertEquals("102", ((MsgTopBrandQueryAreaIDRes) post(city, CommandCode.TOP_BRAND_QUERY_AREAID)).getAreaid());

		MsgTopBrandSearchKeyRes ranking = ranking("茶叶", quarterList.itemlist.get(1));
		assertEquals("0", ranking.getType());
		assertEquals("示范", ranking.itemlist.get(0).getName());
		assertEquals("75%", ranking.itemlist.get(0).getProcent());

		// Voting twice with the same name, area and type: the first vote marks the ranking entry
		// with isvote 1, and the second is refused with 301 and the server's message.
		MsgTopBrandVoteReq vote = req(CommandCode.TOP_BRAND_VOTE);
		vote.setName("诚信");
		vote.setAreaid("");
		vote.setTypeid("111");
		assertEquals("200", post(vote, CommandCode.TOP_BRAND_VOTE).getStatus());
		TopBrandItem voted = ranking("诚信", "").itemlist.get(0);
		assertEquals("1", voted.getIsvote());
		vote = req(CommandCode.TOP_BRAND_VOTE);
		vote.setName("诚信");
		vote.setAreaid("");
		vote.setTypeid("111");
		MsgResponse again = post(vote, CommandCode.TOP_BRAND_VOTE);
		assertEquals("301", again.getStatus());
		assertEquals("您已经投过票了", again.getInfo());
	}

	/**
	 * Ranking search with empty area and type, first page, up to 10 entries.
	 */
	private static MsgTopBrandSearchKeyRes ranking(String key, String quarter) {
		MsgTopBrandSearchKeyReq search = req(CommandCode.TOP_BRAND_SEARCHKEY);
		search.setKey(key);
		search.setQuarter(quarter);
		search.setAreaid("");
		search.setPageno("1");
		search.setPagesize("10");
		search.setTypeid("");
		return post(search, CommandCode.TOP_BRAND_SEARCHKEY);
	}

	@Test
	public void microBlogPostsFollowsAndTopics() {
		// A new post goes to the top of the user's own list (spid 1, type 0), which goes from 12
		// posts to 13. Deleting it by id returns the count to 12, and type 1 with no spid lists a
		// different set of 2.
		MsgBlogPublishReq publish = req(CommandCode.BLOG_PUBLISH);
		publish.setContent("今天到了一批新茶");
		assertEquals("200", post(publish, CommandCode.BLOG_PUBLISH).getStatus());
		MsgBlogListRes mine = blogs("1", "0");
		assertEquals(13, mine.getCount());
		BlogItem newest = mine.itemlist.get(0);
		assertEquals("今天到了一批新茶", newest.getContent());
		MsgBlogDelReq del = req(CommandCode.BLOG_DEL);
		del.setId(newest.getId());
		assertEquals("200", post(del, CommandCode.BLOG_DEL).getStatus());
		assertEquals(12, blogs("1", "0").getCount());
		assertEquals(2, blogs("", "1").getCount());

		// Attention and fan counts come back as strings; cancelling the follow of company 4 leaves
		// only company 2 in the follow list.
		MsgBlogSTInfoReq counts = req(CommandCode.BLOG_ST_INFO);
		counts.setSpid("1");
		MsgBlogSTInfoRes st = post(counts, CommandCode.BLOG_ST_INFO);
		assertEquals("2", st.getAttention_count());
		assertEquals("2", st.getFans_count());
		MsgBlogCancelReq cancel = req(CommandCode.BLOG_CANCEL);
		cancel.setSpid("4");
		cancel.setType("0");
		assertEquals("200", post(cancel, CommandCode.BLOG_CANCEL).getStatus());
		MsgBlogAttentionUserReq following = req(CommandCode.BLOG_ATTENTION_USER);
		following.setType("0");
		following.setSpid("1");
		MsgBlogAttentionUserRes follows = post(following, CommandCode.BLOG_ATTENTION_USER);
		assertEquals(1, follows.itemlist.size());
		assertEquals("2", follows.itemlist.get(0).getSpid());

		// Company search by key; every image URL is absolute under base.
		MsgBlogSearchSPReq search = req(CommandCode.BLOG_SEARCH_SP);
		search.setKey("包装");
		search.setPageno("1");
		search.setPagesize("10");
		MsgBlogSearchSPRes found = post(search, CommandCode.BLOG_SEARCH_SP);
		assertEquals(3, found.getCount());
		for (SpInfoItem item : found.itemlist)
			assertTrue(item.getImg().startsWith(base));

		// A new topic appears first in the type 2 topic list. Answering it raises back_count to 1,
		// and the answer list shows the reply with the poster's company name.
		MsgBlogAddTopicReq topic = req(CommandCode.BLOG_ADD_TOPIC);
		topic.setTitle("白茶是绿茶吗");
		topic.setContent("请教各位");
		assertEquals("200", post(topic, CommandCode.BLOG_ADD_TOPIC).getStatus());
		HotTopicItem myTopic = topics("2").itemlist.get(0);
		assertEquals("白茶是绿茶吗", myTopic.getTitle());
		MsgBlogAnswerTopicReq answer = req(CommandCode.BLOG_ANSWER_TOPIC);
		answer.setId(myTopic.getId());
		answer.setContent("白茶属于白茶类");
		assertEquals("200", post(answer, CommandCode.BLOG_ANSWER_TOPIC).getStatus());
		assertEquals("1", topics("2").itemlist.get(0).getBack_count());
		MsgBlogAnswerTopicListReq replies = req(CommandCode.BLOG_ANSWER_TOPIC_LIST);
		replies.setId(myTopic.getId());
		replies.setPageno("1");
		replies.setPagesize("10");
		MsgBlogAnswerTopicListRes list = post(replies, CommandCode.BLOG_ANSWER_TOPIC_LIST);
		assertEquals("白茶属于白茶类", list.itemlist.get(0).getContent());
		assertEquals("示范茶业有限公司", list.itemlist.get(0).getSpname());
	}

	/**
	 * Blog list for one spid and type, first page of up to 10.
	 */
	private static MsgBlogListRes blogs(String spid, String type) {
		MsgBlogListReq list = req(CommandCode.BLOG_LIST);
		list.setSpid(spid);
		list.setPageno("1");
		list.setPagesize("10");
		list.setType(type);
		return post(list, CommandCode.BLOG_LIST);
	}

	private static MsgBlogHotTopicRes topics(String type) {
		MsgBlogHotTopicReq hot = req(CommandCode.BLOG_HOT_TOPIC);
		hot.setType(type);
		hot.setPageno("1");
		hot.setPagesize("10");
		return post(hot, CommandCode.BLOG_HOT_TOPIC);
	}

	@Test
	public void photoAlbumsAndUploadedImages() throws Exception {
		// Album names are unique: a second PHOTO_ADD with the same name is refused with 301.
		MsgPhotoAddReq add = req(CommandCode.PHOTO_ADD);
		add.setName("展会");
		assertEquals("200", post(add, CommandCode.PHOTO_ADD).getStatus());
		add = req(CommandCode.PHOTO_ADD);
		add.setName("展会");
		assertEquals("301", post(add, CommandCode.PHOTO_ADD).getStatus());

		// Uploads bytes fetched from the server, Base64-encoded with the library's encoder. Id -1
		// together with the album name puts the image in that album, and the returned imgsrc
		// serves the same bytes.
		byte[] png = get(base + "img/sample.png");
		MsgPhotoUploadImgReq upload = req(CommandCode.PHOTO_UPLOADIMG);
		upload.setId("-1");
		upload.setName("展会");
		upload.setFile("展台.png");
		upload.setEncode(new String(Base64.encode(png), "utf-8"));
		MsgPhotoUploadImgRes uploaded = post(upload, CommandCode.PHOTO_UPLOADIMG);
		assertEquals("200", uploaded.getStatus());
		assertArrayEquals(png, get(uploaded.getImgsrc()));

		// The image title defaults to the uploaded file name without its .png extension.
		PhotoImgItem image = images("展会").itemlist.get(0);
		assertEquals("展台", image.getTitle());
		MsgPhotoEditImgTitleReq title = req(CommandCode.PHOTO_EDITIMG_TITLE);
		title.setId(image.getId());
		title.setTitle("展会现场");
		post(title, CommandCode.PHOTO_EDITIMG_TITLE);
		// Moving by id empties the source album; in the target album the moved image is second,
		// after the image already there.
		MsgPhotoMoveImgReq move = req(CommandCode.PHOTO_MOVEING);
		move.setName("产品展示");
		move.setIds(image.getId());
		assertEquals("200", post(move, CommandCode.PHOTO_MOVEING).getStatus());
		assertEquals(0, images("展会").getCount());
		MsgPhotoImgListRes products = images("产品展示");
		assertEquals("展会现场", products.itemlist.get(1).getTitle());

		MsgPhotoDelImgReq delImg = req(CommandCode.PHOTO_DELIMG);
		delImg.setIds(image.getId());
		post(delImg, CommandCode.PHOTO_DELIMG);
		assertEquals(1, images("产品展示").getCount());
		// Albums are addressed by name: after a rename the album appears third in the list, and
		// deleting it by its new name leaves the two seed albums.
		MsgPhotoEditReq rename = req(CommandCode.PHOTO_EDIT);
		rename.setName("展会");
		rename.setNewname("展会2024");
		post(rename, CommandCode.PHOTO_EDIT);
		MsgPhotoListRes albums = post(CommandCode.PHOTO_LIST);
		assertEquals("展会2024", albums.itemlist.get(2).getName());
		MsgPhotoDelReq del = req(CommandCode.PHOTO_DEL);
		del.setName("展会2024");
		post(del, CommandCode.PHOTO_DEL);
		assertEquals(2, ((MsgPhotoListRes) post(CommandCode.PHOTO_LIST)).itemlist.size());

		MsgSpPhotoListReq other = req(CommandCode.SP_PHOTO_LIST);
		other.setSpid("2");
		assertEquals("厂房车间", ((MsgPhotoListRes) post(other, CommandCode.SP_PHOTO_LIST)).itemlist.get(0).getName());
	}

	private static MsgPhotoImgListRes images(String album) {
		MsgPhotoImgListReq list = req(CommandCode.PHOTO_IMGLIST);
		list.setName(album);
		list.setPageno("1");
		list.setPagesize("10");
		return post(list, CommandCode.PHOTO_IMGLIST);
	}

	@Test
	public void subscriptionKeywordsDriveTheLatestLists() {
		// Type 0 returns the supplier keywords as one space-separated string. Saving new keys
		// replaces the whole set, and the supplier list follows the keys.
		assertEquals("拖拉机 果汁 茶", keys("0"));
		assertEquals(2, ((MsgCustomSupplierRes) post(CommandCode.CUSTOM_SUPPLIER)).itemlist.size());
		MsgCustomSupplierKeysReq save = req(CommandCode.CUSTOM_SUPPLIER_KEYS);
		save.setKeys("封口机");
		assertEquals("200", post(save, CommandCode.CUSTOM_SUPPLIER_KEYS).getStatus());
		assertEquals("封口机", keys("0"));
		MsgCustomSupplierRes suppliers = post(CommandCode.CUSTOM_SUPPLIER);
		assertEquals(1, suppliers.itemlist.size());
		assertEquals("金穗包装机械有限公司", suppliers.itemlist.get(0).getSpname());
		assertEquals("13700000003", suppliers.itemlist.get(0).getPhone());

		// Type 1 holds the service keys, which drive the service provider list in the same way.
		MsgCustomServiceKeysReq service = req(CommandCode.CUSTOM_SERVICE_KEYS);
		service.setKeys("物流");
		post(service, CommandCode.CUSTOM_SERVICE_KEYS);
		assertEquals("物流", keys("1"));
		assertEquals("速达物流服务公司", ((MsgCustomServiceRes) post(CommandCode.CUSTOM_SERVICE_PROVIDER)).itemlist.get(0).getSpname());

		// Buy requests also follow the supplier keys: none match the current key, one does after
		// the keys change, and its id opens the detail.
		MsgCustomBuyInfoRes buys = post(CommandCode.CUSTOM_BUY_INFO);
		assertEquals(0, buys.itemlist.size());
		save = req(CommandCode.CUSTOM_SUPPLIER_KEYS);
		save.setKeys("收割机");
		post(save, CommandCode.CUSTOM_SUPPLIER_KEYS);
		buys = post(CommandCode.CUSTOM_BUY_INFO);
		assertEquals("求购二手收割机", buys.itemlist.get(0).getTitle());
		MsgCustomBuyDetailInfoReq detail = req(CommandCode.CUSTOM_BUY_DETAILINFO);
		detail.setId(buys.itemlist.get(0).getId());
		assertEquals("郑先生", ((MsgCustomBuyDetailInfoRes) post(detail, CommandCode.CUSTOM_BUY_DETAILINFO)).item.getContactor());
	}

	private static String keys(String type) {
		MsgCustomGetKeysReq get = req(CommandCode.CUSTOM_GET_KEYS);
		get.setType(type);
		return ((MsgCustomGetKeysRes) post(get, CommandCode.CUSTOM_GET_KEYS)).getKeys();
	}

	@Test
	public void markupCharactersInTypedTextReachTheServerAsTyped() {
		// Each value contains & or <, which would break the XML body if inserted unescaped. The
		// server must store and return these values exactly, including a password that is later
		// used to log in.
		MsgCategoryKeyReq category = req(CommandCode.CATEGORY_KEY);
		category.setKey("A&B");
		assertEquals("200", post(category, CommandCode.CATEGORY_KEY).getStatus());

		MsgCompanyRegReq save = req(CommandCode.COMPANY);
		save.setSpname("A&B <茶>");
		save.setAdress("1 & 2");
		assertEquals("200", post(save, CommandCode.COMPANY).getStatus());
		MsgCompanyInfoRes info = post(CommandCode.COMPANY_INFO);
		assertEquals("A&B <茶>", info.item.getName());
		assertEquals("1 & 2", info.item.getAddr());

		MsgCustomSupplierKeysReq supplier = req(CommandCode.CUSTOM_SUPPLIER_KEYS);
		supplier.setKeys("A&B");
		assertEquals("200", post(supplier, CommandCode.CUSTOM_SUPPLIER_KEYS).getStatus());
		assertEquals("A&B", keys("0"));
		MsgCustomServiceKeysReq service = req(CommandCode.CUSTOM_SERVICE_KEYS);
		service.setKeys("C<D");
		assertEquals("200", post(service, CommandCode.CUSTOM_SERVICE_KEYS).getStatus());
		assertEquals("C<D", keys("1"));

		// Reuses the register helper, so this test depends on the same SMS step and accepted code
		// as registrationThenLoginAsTheNewUser.
		login("anonymous", "YOUR_PASSWORD");
		MsgUserCheckCodeReq sms = req(CommandCode.USER_CHECKCODE);
		sms.setMobile("13912345678");
		post(sms, CommandCode.USER_CHECKCODE);
		MsgUserRegReq reg = register("246810");
		reg.setSpname("A&B");
		reg.setPassword("p<&>1");
		assertEquals("200", post(reg, CommandCode.USER_REG).getStatus());
		login("newshop", "p<&>1");
		assertEquals("A&B", ((MsgUserLoginRes) post(CommandCode.USER_LOGIN)).getUserinfo().getSpname());
	}

	@Test
	public void fileUploadTemplatesAreWellFormed() throws Exception {
		// Formats both upload templates with short arguments and parses the result as XML; a parse
		// error fails the test, and the file element must hold the file name.
		for (String xml : new String[] { String.format(CommandFormat.BRAND_PROTECT, "t", "c", "n", "a.png", "e"),
				String.format(CommandFormat.PHOTO_UPLOADIMG, "t", "c", "-1", "n", "a.png", "e") }) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			assertEquals("a.png", root.getElementsByTagName("file").item(0).getTextContent());
		}
	}

	@Test
	public void buyDetailIsReadFromIndentedReply() throws Exception {
		// The line break and indent put a whitespace text node before item, which parsexml has to
		// step over to reach the element.
		String xml = "<response status=\"200\" info=\"\">\n  <item content=\"c\" contactor=\"郑先生\"/>\n</response>";
		MsgCustomBuyDetailInfoRes res = new MsgCustomBuyDetailInfoRes();
		res.parsexml(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
		assertEquals("郑先生", res.item.getContactor());
		// parsexml returns the status attribute, even when the reply has no item element.
		assertEquals("200", new MsgCustomBuyDetailInfoRes().parsexml(DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(new ByteArrayInputStream("<response status=\"200\"/>".getBytes())).getDocumentElement()));
	}

	@Test
	public void phoneTypeNamesTheNetworkType() {
		// getPhoneType follows the network type, not the phone type. A GSM phone on a CDMA network
		// reports CDMA, and LTE, which it does not map, gives the fallback text.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Activity.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
		assertEquals("CDMA", SystemUtil.getPhoneType(act));
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("未知", SystemUtil.getPhoneType(act));
	}
}
