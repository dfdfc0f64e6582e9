/*
 * Robolectric tests that open each field-work screen with the extras its caller would pass, drive
 * its views, and check both what the screen shows and what reached the stub server. Each test
 * starts from Field.start() and waits on the app's background threads through Field.until and its
 * wrappers. The server side is read through State: recorded requests by path, and rows in tables
 * such as inspections and products. Helpers build a check-in row and a picked gallery image, so
 * the submit flows have real data to send. The NfcTag.Tech shadow lets the sales page take a
 * simulated card tap.
 */
package com.ralridex.cd99dna.android.field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chat.activity.*;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.InspectionInfo;
import com.ralridex.cd99dna.android.chy.entity.Template;
import com.ralridex.cd99dna.android.chy.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import device.NfcTag;
import server.Request;
import server.State;

import static com.ralridex.cd99dna.android.field.Field.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The field-work screens, each started with the extras its caller passes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTag.Tech.class)
public class FieldScreensTest {
	/**
	 * start() runs again before every test, so each test begins with State loaded anew.
	 */
	@Before
	public void setUp() {
		start();
	}

	/**
	 * Works for EditText too, since it extends TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A picture in the phone's gallery, as the picker hands it back. */
	private static Intent picked(String name) throws Exception {
		// The file goes to external storage so the returned file: URI points at a real, readable
		// image.
		File f = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 40x30 PNG (the quality 100 is ignored for PNG) gives the upload non-empty bytes to
			// check on the server side.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(f));
	}

	/**
	 * Adds a check-in row with a fresh Guid, the given ICSN, the DEMO user and the current time in
	 * State's format. It returns the stored row, so the test can read its Guid and later the
	 * fields a submit writes into it.
	 */
	private static JsonObject checkIn(String icsn) {
		JsonObject row = new JsonObject();
		row.addProperty("Guid", State.nextId());
		row.addProperty("Icsn", icsn);
		row.addProperty("UserId", DEMO);
		row.addProperty("ActualTime", State.time(System.currentTimeMillis()));
		return State.add("inspections", row);
	}

	@Test
	public void inspectionScreenShowsTheUsersPageAndItsTabsCarryTheUser() throws Exception {
		// Only the prefix up to t= is compared, so the t value is not pinned.
		Activity insp = open(InspectionActivity.class, new Intent().putExtra("engineerUid", DEMO)).get();
		assertTrue(url(insp, R.id.insp_webView).startsWith("http://m.patrolservice.example/Phone/WPatrolIndex?UserId=" + DEMO + "&t="));
		// The intent the task icon starts is reused to open CheckTaskActivity, so its extras pass
		// through unchanged.
		insp.findViewById(R.id.inspection_iv_task).performClick();
		Intent task = started(insp, CheckTaskActivity.class);
		Activity check = open(CheckTaskActivity.class, task).get();
		// The NFC icon leads back to InspectionActivity and carries the user as UserId, a
		// different key from the engineerUid this test started with.
		check.findViewById(R.id.checktask_iv_nfc).performClick();
		Intent back = started(check, InspectionActivity.class);
		assertEquals(DEMO, back.getStringExtra("UserId"));
		// Opening the screen with that intent checks that it also sets up from a UserId extra
		// without failing.
		open(InspectionActivity.class, back);
	}

	@Test
	public void inspectionRemarkAndPhotoAreSent() throws Exception {
		// A check-in row must exist so the submit has a Guid to update.
		JsonObject row = checkIn("PT0001");
		InspectionInfo info = new InspectionInfo();
		info.setPatrolUserName("演示用户");
		info.setPatrolPointName("一号楼消防通道");
		info.setActualTime(State.str(row, "ActualTime"));
		info.setPlanTime("2026-12-15 14:00:00");
		Template t = new Template();
		t.setRemark("异常");
		t.setContent("通道堵塞");
		info.setInspectionR1(Arrays.asList(t));
		// GuidKey ties the submit to that row; coordinates is passed empty.
		Activity right = open(InspectionResultRightActivity.class, new Intent().putExtra("InspectionInfo", info)
				.putExtra("GuidKey", State.str(row, "Guid")).putExtra("coordinates", "")).get();
		assertEquals("巡更地点：一号楼消防通道", text(right, R.id.insp_tv_patrol_point));
		right.findViewById(R.id.insp_rl_patrol_template).performClick();
		Intent pick = started(right, TemplateActivity.class);
		// The picker screen is never run here, so its result is fed back by hand with position,
		// remark and content.
		shadowOf(right).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Position", 0).putExtra("Remark", "异常").putExtra("Content", "通道堵塞"));
		right.findViewById(R.id.insp_rl_patrol_camera).performClick();
		// Whatever the camera icon starts gets a gallery image back as its result.
		shadowOf(right).receiveResult(shadowOf(right).getNextStartedActivity(), Activity.RESULT_OK, picked("door.png"));
		right.findViewById(R.id.insp_btn_submit).performClick();
		// toast waits for the background submit; after it the screen must be finishing.
		toast("提交成功");
		assertTrue(right.isFinishing());
		// The submit writes the template content into RemarkId and the remark into Remark, and Pic
		// names a stored file with bytes.
		assertEquals("通道堵塞", State.str(row, "RemarkId"));
		assertEquals("异常", State.str(row, "Remark"));
		assertTrue(State.file(State.str(row, "Pic")).bytes.length > 0);
	}

	@Test
	public void inspectionSubmitForAnUnknownCheckInOpensTheErrorPage() throws Exception {
		// A GuidKey that matches no check-in row makes the submit fail, so the screen must open
		// the error page instead of finishing.
		InspectionInfo info = new InspectionInfo();
		info.setPatrolPointName("一号楼消防通道");
		info.setInspectionR1(Arrays.asList(new Template()));
		Activity right = open(InspectionResultRightActivity.class, new Intent().putExtra("InspectionInfo", info)
				.putExtra("GuidKey", "no-such-check-in").putExtra("coordinates", "")).get();
		right.findViewById(R.id.insp_btn_submit).performClick();
		started(right, InspectionResultErrorActivity.class);
		// The button must be clickable again after the failure, so the user can retry.
		assertTrue(right.findViewById(R.id.insp_btn_submit).isClickable());
	}

	@Test
	public void patrolLogChangesAPhotoAndShowsTheReturnedPage() throws Exception {
		JsonObject row = checkIn("PT0001");
		Activity log = open(WPatrolLogActivity.class, new Intent().putExtra("UserId", DEMO)).get();
		android.webkit.WebView web = log.findViewById(R.id.wpatrollog_webview);
		// The log page is loaded by user id.
		assertTrue(url(log, R.id.wpatrollog_webview).startsWith("http://m.portal.example/PhoneWebAPI/GetWPatrolLogByUserId?UserId=" + DEMO));
		String guid = State.str(row, "Guid");
		// Feeding a ChangePicForWP link to the WebViewClient, as if it were clicked in the page,
		// must open the gallery picker with ACTION_GET_CONTENT.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://m.portal.example/PhoneWebAPI/GetWPatrolLogByUserId?UserId=" + DEMO + "&Action=ChangePicForWP&Guid=" + guid + "&LogId=L" + guid);
		Intent gallery = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The picked image is delivered as the picker result, and the app uploads it in the
		// background.
		shadowOf(log).receiveResult(gallery, Activity.RESULT_OK, picked("new.png"));
		toast("照片修改成功");
		// After the upload the page reloads with Pic set to the check-in Guid, and the
		// ChangePicForWP request carries the LogId taken from the link.
		until(() -> url(log, R.id.wpatrollog_webview).endsWith("&Pic=" + guid));
		assertEquals("L" + guid, request("/PhoneWebAPI/ChangePicForWP").p("LogId"));
	}

	@Test
	public void taskListShowsThePageAndATickingClock() throws Exception {
		Activity task = open(CheckTaskActivity.class, new Intent().putExtra("UserId", DEMO)).get();
		assertTrue(url(task, R.id.checktask_webview).startsWith("http://m.app.example/PhoneWebAPI/GetTaskInfoByUserId?UserId=" + DEMO + "&t="));
		// First waits for the clock text to appear, then for it to change, which shows that the
		// clock updates rather than being set once.
		String first = until(() -> text(task, R.id.checktask_tv_time).isEmpty() ? null : text(task, R.id.checktask_tv_time));
		// until() gives up after 10 s, so the clock must change at least once within that time.
		until(() -> !first.equals(text(task, R.id.checktask_tv_time)));
	}

	@Test
	public void engineerHomeShowsTheEngineersCard() throws Exception {
		Activity eng = open(EngineerActivity.class, new Intent().putExtra("engineerUid", DEMO)).get();
		// The card fields are filled after the screen loads, so the test waits for the company
		// name before reading the other fields.
		until(() -> "成都示例电器服务有限公司".equals(text(eng, R.id.CompanyName)));
		assertEquals("武侯维修站", text(eng, R.id.Maintenance_Name));
		eng.findViewById(R.id.eng_tv_repairrecord).performClick();
		// The repair-record link passes the same engineerUid on to RepairListActivity.
		assertEquals(DEMO, started(eng, RepairListActivity.class).getStringExtra("engineerUid"));
	}

	@Test
	public void repairRequestPicksTheRegionAndIsRecorded() throws Exception {
		// Both TwoBarcodeId and ICSN name product P10001; the product name appearing shows that
		// the lookup finished.
		Activity repair = open(RepairActivity.class, new Intent().putExtra("TwoBarcodeId", "P10001").putExtra("ICSN", "P10001")).get();
		until(() -> "净水器 CD-100".equals(text(repair, R.id.textView_ishareName)));
		WheelView province = repair.findViewById(R.id.id_province), city = repair.findViewById(R.id.id_city);
		// Index 1 in each wheel picks the region that FixAddress is built from below.
		province.setCurrentItem(1);
		city.setCurrentItem(1);
		((WheelView) repair.findViewById(R.id.id_district)).setCurrentItem(1);
		((EditText) repair.findViewById(R.id.editText_userName)).setText("张三");
		((EditText) repair.findViewById(R.id.editText_addRess)).setText("科技园1栋");
		((EditText) repair.findViewById(R.id.editText_fault)).setText("漏水");
		// The submit joins province, city, district and street with dashes into FixAddress, sends
		// Type 1, and moves the product's State to 1.
		repair.findViewById(R.id.repair_submit).performClick();
		toast("提交成功");
		Request r = request("/FormRequest/CardRecordInsert");
		assertEquals("广东省-深圳市-南山区-科技园1栋", r.p("FixAddress"));
		assertEquals("1", r.p("Type"));
		assertEquals("1", State.str(State.row("products", "ICSN", "P10001"), "State"));
		// The repair card's link (cardtype 1) opens the form filled from the product's request.
		Activity card = open(RepairActivity.class, new Intent().putExtra("cardtype", "1").putExtra("TwoBarcodeId", "P10001")
				.putExtra("strRequestValue", "净水器 CD-100")).get();
		// The reopened form must refill the address, the name and the district index from what was
		// recorded.
		until(() -> "科技园1栋".equals(text(card, R.id.editText_addRess)));
		assertEquals("张三", text(card, R.id.editText_userName));
		assertEquals(1, ((WheelView) card.findViewById(R.id.id_district)).getCurrentItem());
	}

	@Test
	public void engineerStartsThenFinishesARepair() throws Exception {
		// The same intent opens the screen twice: once to start the repair, once to finish it.
		Intent in = new Intent().putExtra("ICSN", "P10002").putExtra("engineerUid", DEMO);
		ActivityController<EngineerRepairActivity> c = open(EngineerRepairActivity.class, in);
		TextView add = c.get().findViewById(R.id.engineer_add);
		// The button text shows which step the screen is on; it is waited for because it is set
		// only after the product loads.
		until(() -> "提交维修".equals(add.getText().toString()));
		((EditText) c.get().findViewById(R.id.engineer_editText)).setText("更换电源板");
		add.performClick();
		toast("已开始维修");
		assertEquals("3", State.str(State.row("products", "ICSN", "P10002"), "State"));
		ActivityController<EngineerRepairActivity> d = open(EngineerRepairActivity.class, in);
		TextView add2 = d.get().findViewById(R.id.engineer_add);
		until(() -> "完成维修".equals(add2.getText().toString()));
		((EditText) d.get().findViewById(R.id.engineer_editText)).setText("已更换电源板，通电正常");
		add2.performClick();
		toast("维修完成");
		assertEquals("2", State.str(State.row("products", "ICSN", "P10002"), "State"));
		assertEquals("已更换电源板，通电正常", request("/FormRequest/CardRecordFixed").p("FixMethod"));
	}

	@Test
	public void engineerOpensAProductWithNoRepairYet() throws Exception {
		// The product's State is forced to 1 before opening, the no-repair-yet case; the screen
		// must still show the customer and the product name.
		State.row("products", "ICSN", "C2A0B0C0D0E0F0011223344556677002").addProperty("State", "1");
		Activity eng = open(EngineerRepairActivity.class, new Intent().putExtra("ICSN", "C2A0B0C0D0E0F0011223344556677002")
				.putExtra("engineerUid", DEMO)).get();
		until(() -> "王五".equals(text(eng, R.id.style_engineerTv_Customer)));
		assertEquals("热水器 WH-50", text(eng, R.id.eng_ProductName));
	}

	@Test
	public void repairRecordsStationsFixListAndRepairCardPages() throws Exception {
		Activity records = open(RepairRecordActivity.class, new Intent().putExtra("ICSN", "P10002").putExtra("engineerID", DEMO)).get();
		ListView list = records.findViewById(R.id.repairRecord_listView);
		// Each adapter appears after a background fetch, so it is checked for null first; 1 and 2
		// are the rows the stub holds for those products.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		Activity stations = open(RepairStationActivity.class, new Intent().putExtra("ICSN", "P10001")).get();
		ListView sl = stations.findViewById(R.id.repairStation_listView);
		until(() -> sl.getAdapter() != null && sl.getAdapter().getCount() == 2);
		Activity fixes = open(RepairListActivity.class, new Intent().putExtra("engineerUid", DEMO)).get();
		// The fixes page URL must carry the engineer as EngineerID.
		assertTrue(url(fixes, R.id.webView_repairWebView).contains("GetMyFixRecord?EngineerID=" + DEMO));
		Activity card = open(RepairCardActivity.class, new Intent().putExtra("engineerUid", DEMO)).get();
		assertTrue(url(card, R.id.repair_card_webview).startsWith("http://m.repair.example/Phone/PaperlessIndex?t="));
		// The scan button at the bottom of the card page must start the repair-card scanner.
		card.findViewById(R.id.repair_card_bottom_scan).performClick();
		started(card, CaptureforRepairCardActivity.class);
	}

	@Test
	public void salesPageTakesTheUserAndTheNfcMenu() throws Exception {
		// The page URL holds an @userid placeholder, which the screen must replace with the UserID
		// extra before loading.
		String page = "http://m.scanapp.example/Phone/SalesPromotion?MenuID=8&nfc=1&UserId=@userid";
		ActivityController<SalesPromotionActivity> c = open(SalesPromotionActivity.class,
				new Intent().putExtra("SalesPromotionURL", page).putExtra("UserID", DEMO).putExtra("IMEI", "860000000000001"));
		assertTrue(url(c.get(), R.id.sales_promotion_webview).startsWith("http://m.scanapp.example/Phone/SalesPromotion?MenuID=8&nfc=1&UserId=" + DEMO));
		// A card tap on this page posts to GetSecondMenu with the card's ICSN as DNA and the
		// MenuID from the URL, then shows the points toast.
		tap(c, card("C3A0B0C0D0E0F0011223344556677003"));
		toast("积分已到账：20分");
		Request r = request("/PhoneRequest/GetSecondMenu");
		assertEquals("C3A0B0C0D0E0F0011223344556677003", r.p("DNA"));
		assertEquals("8", r.p("MenuId"));
		android.webkit.WebView web = c.get().findViewById(R.id.sales_promotion_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://call?num=10086");
		assertEquals("tel:10086", shadowOf(c.get()).getNextStartedActivity().getData().toString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://sms?num=10086");
		Intent sms = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("smsto:10086", sms.getData().toString());
		assertEquals("", sms.getStringExtra("sms_body"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://phoneGetGPS?URL=http://m.promo.example/Phone/PlayGps");
		until(() -> State.table("gpsReports").size() == 1);
		assertEquals("860000000000001", State.str(State.table("gpsReports").get(0).getAsJsonObject(), "PhoneSN"));
		// autoLogin stores a login in the temp preferences; the saved user name is the DEMO extra,
		// not the UserId=demo in the link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"phone://autoLogin?UserId=demo&Pwd=123456&MenuID=8&nfc=1&log=1&URL=http://m.scanapp.example/Phone/SalesPromotion?MenuID=8");
		until(() -> c.get().getSharedPreferences("temp", 0).getBoolean("isLogin", false));
		assertEquals(DEMO, c.get().getSharedPreferences("temp", 0).getString("userName", null));
	}

	@Test
	public void campusPassPageAndItsLinks() throws Exception {
		Activity campus = open(CampusPassActivity.class, new Intent().putExtra("CampusPassURL", "http://m.labelco.example/Phone/StuAttendanceIndex?userId=0")
				.putExtra("MenuId", "1").putExtra("UserID", DEMO)).get();
		android.webkit.WebView web = campus.findViewById(R.id.campuspass_webview);
		assertTrue(url(campus, R.id.campuspass_webview).startsWith("http://m.labelco.example/Phone/StuAttendanceIndex?userId=0&t="));
		// A link inside the page has userId=0 replaced by the UserID extra before it is loaded.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.labelco.example/Phone/Leave?userId=0");
		assertEquals("http://m.labelco.example/Phone/Leave?userId=" + DEMO, url(campus, R.id.campuspass_webview));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://TwoBarcode");
		Intent scan = started(campus, CaptureforCampusActivity.class);
		assertEquals("1", scan.getStringExtra("MenuId"));
		assertEquals(DEMO, scan.getStringExtra("UserID"));
	}

	@Test
	public void intelligentControlPageRunsItsCommands() throws Exception {
		Activity control = open(IntelligentControlActivity.class, new Intent().putExtra("IntellControlURL", "http://m.service.example/Phone/Control?MenuID=5&title=智能控制")
				.putExtra("UserID", DEMO).putExtra("IMEI", "860000000000001")).get();
		android.webkit.WebView web = control.findViewById(R.id.intell_control_webview);
		// The title with non-ASCII text stays in the URL as passed, followed by t=.
		assertTrue(url(control, R.id.intell_control_webview).startsWith("http://m.service.example/Phone/Control?MenuID=5&title=智能控制&t="));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://call?num=10086");
		assertEquals("tel:10086", shadowOf(control).getNextStartedActivity().getData().toString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://phoneGetGPS?URL=http://m.promo.example/Phone/PlayGps");
		until(() -> State.table("gpsReports").size() == 1);
		// A stored login is set up first so the logout link has something to clear.
		control.getSharedPreferences("temp", 0).edit().putBoolean("isLogin", true).putString("userName", "demo").commit();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phone://phoneLogout?next=phone://phoneHome");
		assertTrue(control.isFinishing());
		// Reading with default true means a missing key would fail the check, so logout must write
		// isLogin as false.
		assertTrue(!control.getSharedPreferences("temp", 0).getBoolean("isLogin", true));
	}

	@Test
	public void dynamicFormFillsThePostUrlFromItsWidgets() throws Exception {
		// Size 2*2 with positions given as row,column: the label and the text box share row 1, and
		// the button sits alone in row 2.
		String json = "{\"Size\":\"2*2\",\"DNAWidgets\":["
				+ "{\"Data\":\"姓名\",\"ID\":\"l1\",\"MethodType\":\"\",\"MethodUrl\":\"\",\"Position\":\"1,1\",\"WidgetType\":\"Lable\"},"
				+ "{\"Data\":\"\",\"ID\":\"name\",\"MethodType\":\"\",\"MethodUrl\":\"\",\"Position\":\"1,2\",\"WidgetType\":\"TextBox\"},"
				+ "{\"Data\":\"提交\",\"ID\":\"b1\",\"MethodType\":\"post\",\"MethodUrl\":\"http://m.service.example/Form/Save?who=name\",\"Position\":\"2,1\",\"WidgetType\":\"Button\"}]}";
		Activity form = open(DynamicActivity.class, new Intent().putExtra("dynamic_json", json)).get();
		LinearLayout rows = form.findViewById(R.id.dynamic_content);
		// One LinearLayout per row, holding that row's widgets in column order.
		assertEquals(2, rows.getChildCount());
		LinearLayout first = (LinearLayout) rows.getChildAt(0);
		assertEquals("姓名", ((TextView) first.getChildAt(0)).getText().toString());
		((EditText) first.getChildAt(1)).setText("李雷");
		((LinearLayout) rows.getChildAt(1)).getChildAt(0).performClick();
		assertEquals("http://m.service.example/Form/Save?who=李雷", ShadowToast.getTextOfLatestToast());
	}
}
