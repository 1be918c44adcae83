/*
 * Drives Play800 from a Robolectric Activity against a new loopback PlatformBackend for each test.
 * Each test checks what reaches the game through Callbacks, what the channel stub recorded, and
 * what the backend stored. setUp initialises with exit true and consumes the InitCallback, so
 * every test starts with an empty callback queue. The WXCommPlatform instance and LoginInfomayi
 * are static and outlive a single test. For that reason tearDown resets payAnswersPaid, and tests
 * set lastPay or lastSubmit to null before asserting that nothing was recorded.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanvadex.backend.PlatformBackend;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.model.WXPayInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each call of the game through Play800 on a plain Activity, the backend's stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class Play800Test {
	/**
	 * A singleton, so this is the object whose lastPay, lastSubmit and accountListener reflect
	 * what Play800 did.
	 */
	private final WXCommPlatform wx = WXCommPlatform.getInstance();
	private PlatformBackend backend;
	private Activity activity;
	private Callbacks game;
	private Play800 play;

	@Before
	public void setUp() throws Exception {
		backend = new PlatformBackend(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		game = new Callbacks();
		// Game id "7" is sent as gameid on every backend request.
		play = new Play800(activity, new InitBeanmayi(backend.baseUrl(), "7"), game);
		play.init(true);
		assertEquals("InitCallback 1", game.next());
		assertTrue(game.bundle.getBoolean("isexit"));
	}

	@After
	public void tearDown() {
		// Static, so without this reset a test that paid would make the payments of later tests
		// succeed.
		WXCommPlatform.payAnswersPaid = false;
		backend.stop();
	}

	private String login() {
		play.login(1);
		assertEquals("LoginCallback 1", game.next());
		// The uid comes from the backend's login answer, which loginGetCallBack puts into the
		// Bundle.
		return game.bundle.getString("uid");
	}

	private void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work that the click posted on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginKeepsThePlatformAccount() {
		String uid = login();
		String token = game.bundle.getString("token");
		assertEquals(uid, LoginInfomayi.zhognshangUid);
		assertEquals(token, LoginInfomayi.zhognshangToken);
		assertEquals(game.bundle.getString("account"), LoginInfomayi.zhognshangAccount);
		assertTrue(LoginInfomayi.zhognshangAccount.startsWith("wx_"));
		// A second login of the same device account gets the same uid but a new token, because the
		// backend issues a new token on every login.
		assertEquals(uid, login());
		assertNotEquals(token, game.bundle.getString("token"));
	}

	@Test
	public void switchLoginReportsAsChangeOfAccount() {
		play.login(2);
		assertEquals("ChangeAccountCallback 1", game.next());
		assertEquals(LoginInfomayi.zhognshangUid, game.bundle.getString("uid"));
		// With the server stopped, the request fails, and the switch reports code 2 on the
		// change-of-account callback.
		backend.stop();
		play.login(2);
		assertEquals("ChangeAccountCallback 2", game.next());
	}

	@Test
	public void loginAnswerThatIsNotCodeOneFails() {
		// Called directly without the network, to check parsing only: a code of 2 and text that is
		// not JSON both fail.
		play.loginGetCallBack("{\"code\":2,\"msg\":\"no\"}", 1);
		assertEquals("LoginCallback 2", game.next());
		play.loginGetCallBack("<html>", 2);
		assertEquals("ChangeAccountCallback 2", game.next());
	}

	@Test
	public void loginPromptLogsInOrOut() throws Exception {
		// isyyb is private, so reflection sets it to "1". With that value, login shows a dialog:
		// positive logs in, negative logs out.
		Field isyyb = Play800.class.getDeclaredField("isyyb");
		isyyb.setAccessible(true);
		isyyb.set(play, "1");
		play.login(1);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("LoginCallback 1", game.next());
		play.login(1);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("LoginOutCallback 1", game.next());
	}

	@Test
	public void payOrdersFromTheBackendThenPaysThroughTheChannel() {
		String uid = login();
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("goodsNum", "1");
		info.put("goodsId", "gem60");
		info.put("money", "6");
		info.put("rolename", "hero");
		play.pay(activity, info);
		// The stub channel answers unpaid by default, so the first payment reports 2 even though
		// the order was placed.
		assertEquals("payCallback 2", game.next());
		WXPayInfo paid = wx.lastPay;
		// Money "6" reaches the channel as 600, multiplied by 100.
		assertEquals(600, paid.price);
		assertEquals("hero", paid.roleName);
		// extraInfo carries the backend's receive_url under the key payCall.
		assertEquals("{\"payCall\":\"" + backend.baseUrl() + "notify\"}", paid.extraInfo);
		assertEquals(uid, backend.order(paid.orderId).get("uid"));
		// The backend stores the order with the logged-in uid and the state unpaid.
		assertEquals("unpaid", backend.order(paid.orderId).get("state"));
		WXCommPlatform.payAnswersPaid = true;
		play.pay(activity, info);
		assertEquals("payCallback 1", game.next());

		wx.lastPay = null;
		// The backend refuses money 0, so the channel is never called and lastPay stays null.
		info.put("money", "0");
		play.pay(activity, info);
		assertEquals("payCallback 2", game.next());
		assertNull(wx.lastPay);
	}

	@Test
	public void loginOutTellsTheBackendAndClearsTheAccount() {
		final String uid = login();
		// The backend marks the uid online when it logs in.
		assertTrue(backend.isOnline(uid));
		play.loginOut(game);
		assertEquals("LoginOutCallback 1", game.next());
		// The account is already cleared when LoginOutCallback arrives. The online report is sent
		// asynchronously, so the test waits for the backend to mark the uid offline.
		assertEquals("", LoginInfomayi.zhognshangUid);
		assertEquals("", LoginInfomayi.zhognshangToken);
		assertEquals("", LoginInfomayi.zhognshangAccount);
		Callbacks.idleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !backend.isOnline(uid);
			}
		});
		assertFalse(backend.isOnline(uid));
	}

	@Test
	public void roleDataGoesToTheChannelByEvent() {
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("rolename", "hero");
		// createRoleInfo maps to typeId 1, postRoleLevel to 2 and enterGameView to 0. Any other
		// event, such as loginServer, submits nothing.
		play.sendInfoAboutGame("createRoleInfo", infos);
		assertEquals(1, wx.lastSubmit.typeId);
		assertEquals("hero", wx.lastSubmit.roleName);
		play.sendInfoAboutGame("postRoleLevel", infos);
		assertEquals(2, wx.lastSubmit.typeId);
		play.sendInfoAboutGame("enterGameView", infos);
		assertEquals(0, wx.lastSubmit.typeId);
		wx.lastSubmit = null;
		play.sendInfoAboutGame("loginServer", infos);
		assertNull(wx.lastSubmit);
	}

	@Test
	public void changeAccountInTheSdk() {
		play.changeAccount1(activity);
		// A switch inside the channel reports a change of account without the game calling
		// login(2).
		assertEquals("ChangeAccountCallback 1", game.next());
	}

	@Test
	public void exitAsksForConfirmation() {
		// Positive confirms the exit with code 1; negative cancels it with code 2.
		play.exitGame(activity);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("ExitCallback 1", game.next());
		play.exitGame(activity);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("ExitCallback 2", game.next());
	}

	@Test
	public void channelAccountEvents() {
		// Plays the channel's side through the listener Play800 registered. A channel logout
		// reaches the game as LoginOutCallback 1, and a time-over event shows a dialog the player
		// cannot dismiss.
		wx.accountListener.onAccountLogout();
		assertEquals("LoginOutCallback 1", game.next());
		wx.accountListener.onTimeOver();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
	}
}
