/*
 * ZsPlatform calls LoginCallback for login type 1 and ChangeAccountCallback for type 2, each with
 * uid, token and account in the Bundle on success. Any failed order reports payCallback 2 with an
 * empty Bundle.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * The game's listener for the results of the platform calls: code 1 is success, 2 failure.
 */
public interface TgPlatFormListener {

	void InitCallback(int code, Bundle bundle);

	void LoginCallback(int code, Bundle bundle);

	void LoginOutCallback(int code, Bundle bundle);

	void ChangeAccountCallback(int code, Bundle bundle);

	void payCallback(int code, Bundle bundle);

	void ExitCallback(int code, Bundle bundle);
}
