/*
 * Records every listener call as "name code" in the order they arrive and keeps the latest Bundle
 * in a public field, so a test reads a result with next() and then inspects bundle. RequestManager
 * delivers its answers through the main looper, which Robolectric runs only when it is idled.
 * next() and idleUntil therefore keep idling it while the background request thread finishes. read
 * is a cursor into calls, and entries are never removed, so each callback is returned exactly
 * once.
 */
package com.lanvadex.msdk.api.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.lanvadex.msdk.api.listener.TgPlatFormListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's listener in the tests and the example: prints each callback with its code and Bundle,
 * and hands them out in order as they come on the main looper.
 */
public class Callbacks implements TgPlatFormListener {
	private final List<String> calls = new ArrayList<String>();
	private int read;
	public Bundle bundle;

	private void record(String name, int code, Bundle bundle) {
		System.out.println(name + " " + code + " " + bundle);
		calls.add(name + " " + code);
		// Only the latest Bundle is kept; if two callbacks arrive before a next(), bundle holds
		// the second one's.
		this.bundle = bundle;
	}

	/** The next callback, as "name code", once it has come; "none" after ten seconds. */
	public String next() {
		idleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return calls.size() > read;
			}
		});
		// Checked again because idleUntil also returns on timeout or interrupt. Returning "none"
		// makes a missing callback show up as a failed assertEquals rather than an exception.
		return calls.size() > read ? calls.get(read++) : "none";
	}

	/** Runs the main looper until done holds, ten seconds at most. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		// Idled once before the first check, so callbacks already queued still run even when done
		// is true from the start.
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, and the caller sees done still false.
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Override
	public void InitCallback(int code, Bundle bundle) {
		record("InitCallback", code, bundle);
	}

	@Override
	public void LoginCallback(int code, Bundle bundle) {
		record("LoginCallback", code, bundle);
	}

	@Override
	public void LoginOutCallback(int code, Bundle bundle) {
		record("LoginOutCallback", code, bundle);
	}

	@Override
	public void ChangeAccountCallback(int code, Bundle bundle) {
		record("ChangeAccountCallback", code, bundle);
	}

	@Override
	public void payCallback(int code, Bundle bundle) {
		record("payCallback", code, bundle);
	}

	@Override
	public void ExitCallback(int code, Bundle bundle) {
		record("ExitCallback", code, bundle);
	}
}
