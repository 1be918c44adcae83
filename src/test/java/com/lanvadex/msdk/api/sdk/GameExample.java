/*
 * Runs the whole flow once against a loopback PlatformBackend. The steps are init, a login, the
 * three role events, two purchases, a change of account, a switch login, a logout, and an exit
 * with its dialog confirmed. Each game.next() waits for that step's callback, so its printed line
 * comes before the next call. Results are only printed, and the stub channel answers both payments
 * as unpaid.
 */
package com.lanvadex.msdk.api.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanvadex.backend.PlatformBackend;
import com.lanvadex.msdk.api.InitBeanmayi;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example: plays a game's part, calling each entry of Play800 in turn while Callbacks prints
 * what comes back. Not a test: it asserts nothing, and surefire's default patterns leave it out.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		// Port 0 picks a free port, and baseUrl() carries that port into InitBeanmayi.
		PlatformBackend backend = new PlatformBackend(0);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Callbacks game = new Callbacks();
		Play800 play = new Play800(activity, new InitBeanmayi(backend.baseUrl(), "7"), game);
		play.init(false);
		game.next();
		play.login(1);
		game.next();

		HashMap<String, String> role = new HashMap<String, String>();
		role.put("roleid", "1");
		role.put("rolename", "hero");
		role.put("roleLevel", "1");
		role.put("serverId", "1");
		role.put("serverName", "S1");
		// sendInfoAboutGame gives no callback, so nothing is awaited after these calls.
		for (String event : new String[] { "createRoleInfo", "postRoleLevel", "enterGameView" }) {
			System.out.println("sendInfoAboutGame " + event);
			play.sendInfoAboutGame(event, role);
		}

		for (String money : new String[] { "6", "30" }) {
			// Each item copies the role fields and adds goods and money. For example, money "6"
			// gives goodName "60 gems" and goodsId "gem6".
			HashMap<String, String> item = new HashMap<String, String>(role);
			item.put("goodName", money + "0 gems");
			item.put("goodsId", "gem" + money);
			item.put("goodsNum", "1");
			item.put("money", money);
			play.pay(activity, item);
			game.next();
		}

		play.changeAccount1(activity);
		game.next();
		play.login(2);
		game.next();
		play.loginOut(game);
		game.next();
		play.exitGame(activity);
		// exitGame shows a confirmation dialog; clicking the positive button and idling the looper
		// delivers ExitCallback 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		game.next();
		// Stops the server and frees its loopback port.
		backend.stop();
	}
}
