package com.solmeno.shcp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmeno.shcp.libs.app.ShService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part under Robolectric, as a phone does it: answers the service bind with the real
 * ShService, starts the launcher activity, builds and resumes each activity the app starts,
 * returns to the one below when the top one finishes and hands results back. Dialogs and popup
 * windows on top are looked up first.
 */
public class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public final ShService service;
	private final List<Entry> stack = new ArrayList<>();

	/** One activity on the back stack, with the request code it was started for. */
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		boolean paused;
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}
	private int shots;

	public Phone() {
		Intent bind = new Intent(app, ShService.class);
		service = Robolectric.buildService(ShService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShService.class),
				service.onBind(bind));
	}

	/** Starts the launcher activity and lets the app run for a moment. */
	public Phone start() {
		push(Robolectric.buildActivity(WelcomePagesActivity.class), -1);
		settle(300);
		return this;
	}

	/** Logs in on the login screen with the settings already stored; true once the main menu is up. */
	public boolean login(String user, String password) {
		if (top() == null) {
			start();
			settle(900);
		}
		type("user_edit", user);
		type("password_edit", password);
		tap("btnlogin");
		return waitFor(MainListActivity.class, 15000);
	}

	/** Lets the app run until an activity of this class is on top, for at most ms. */
	public boolean waitFor(Class<? extends Activity> type, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!type.isInstance(top()) && System.currentTimeMillis() < end) {
			settle(100);
		}
		return type.isInstance(top());
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Runs the main looper in step with real time, so socket threads get their replies through. */
	public void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** Builds what the app started, drops what it finished and resumes the one on top. */
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Activity top = top();
			if (top != null) {
				ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
				if (started != null) {
					shadowOf(app).getNextStartedActivity();
					push(Robolectric.buildActivity(activityClass(started.intent), started.intent),
							started.requestCode);
					changed = true;
					continue;
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).controller.get();
				if (a.isFinishing() || a.isDestroyed()) {
					pop(i);
					changed = true;
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			if (top.stopped) {
				top.controller.restart();
				top.stopped = false;
			}
			if (top.paused) {
				top.controller.resume();
				top.paused = false;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void push(ActivityController<? extends Activity> controller, int requestCode) {
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.paused) {
			below.controller.pause();
			below.paused = true;
		}
		stack.add(new Entry(controller, requestCode));
		// as on a device, an activity that finishes in onCreate is neither started nor resumed
		controller.create();
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		if (below != null && !below.stopped && !below.controller.get().isFinishing()) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	/** Tears an activity down; a result of the top one goes to the one below. */
	private void pop(int index) {
		Entry gone = stack.remove(index);
		Activity a = gone.controller.get();
		if (a.isDestroyed()) {
			return;
		}
		if (!gone.paused) {
			gone.controller.pause();
		}
		if (index == stack.size() && index > 0 && gone.requestCode >= 0) {
			shadowOf(stack.get(index - 1).controller.get()).receiveResult(a.getIntent(),
					shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		}
		if (!gone.stopped) {
			gone.controller.stop();
		}
		gone.controller.destroy();
	}

	/** The topmost window's content: a showing popup, else a showing dialog, else the activity. */
	public View screen() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			return popup.getContentView().getRootView();
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			return dialog.getWindow().getDecorView();
		}
		return top().getWindow().getDecorView();
	}

	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The id of this resource name, the app's, else Android's. */
	private int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
	}

	/** The view with this resource name on the topmost window, else on the activity. */
	public View find(String name) {
		int id = id(name);
		View v = id == 0 ? null : screen().findViewById(id);
		if (v == null && id != 0) {
			v = top().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
		}
		return v;
	}

	/** Clicks the first shown view with this resource name on the top window. */
	public void tap(String id) {
		tap(id, 0);
	}

	/**
	 * Clicks the n-th (from 0) shown view with this resource name on the top window, in view order,
	 * as "clickable" lists them: a button of one row of a list or grid.
	 */
	public void tap(String id, int n) {
		List<View> found = shown(id);
		if (n >= found.size()) {
			throw new IllegalArgumentException("no shown view " + id + " " + n + " on " + top().getClass().getSimpleName());
		}
		found.get(n).performClick();
		settle(400);
	}

	/** The shown views with this resource name on the top window, in view order. */
	private List<View> shown(String name) {
		List<View> found = new ArrayList<>();
		shown(screen(), id(name), found);
		return found;
	}

	private void shown(View v, int id, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shown(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	public void longPress(String id, int position) {
		View v = find(id);
		if (position >= 0) {
			AbsListView list = (AbsListView) v;
			list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
					list.getAdapter().getItemId(position));
		} else {
			v.performLongClick();
		}
		settle(400);
	}

	/**
	 * Draws a finger across the view with this id from (x1,y1) to (x2,y2), in percent of its width
	 * and height, in ten moves of 10 ms: drags a seek bar, lifts a list row by its handle, flings.
	 */
	public void swipe(String id, float x1, float y1, float x2, float y2) {
		View v = find(id);
		float w = v.getWidth() / 100f, h = v.getHeight() / 100f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					(x1 + (x2 - x1) * i / 10) * w, (y1 + (y2 - y1) * i / 10) * h, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
		settle(400);
	}

	/** Types into the first shown field with this resource name; one hidden or disabled is refused. */
	public void type(String id, String text) {
		List<View> found = shown(id);
		if (found.isEmpty() || !found.get(0).isEnabled()) {
			throw new IllegalStateException(id + " is not " + (found.isEmpty() ? "shown" : "enabled") + ", so cannot be typed in");
		}
		TextView v = (TextView) found.get(0);
		v.requestFocus();
		v.setText(text);
		settle(100);
	}

	public void item(String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) find(listId);
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		settle(400);
	}

	private View row(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row != null ? row : list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	public void back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			top().onBackPressed();
		}
		settle(400);
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person sees on the top window, in view order. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(screen(), out, false);
		return out;
	}

	/** The texts of every row of a list, each row's texts joined by spaces, built through its adapter. */
	public List<String> rows(String listId) {
		AdapterView<?> list = (AdapterView<?>) find(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<>();
			collect(list.getAdapter().getView(i, null, (ViewGroup) list), texts, false);
			out.add(String.join(" ", texts));
		}
		return out;
	}

	/** The resource names of the clickable views on the top window. */
	public List<String> clickable() {
		List<String> out = new ArrayList<>();
		collect(screen(), out, true);
		return out;
	}

	private void collect(View v, List<String> out, boolean ids) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (ids) {
			if ((v.isClickable() || v instanceof AdapterView) && v.getId() > 0) {
				try {
					out.add(app.getResources().getResourceEntryName(v.getId()));
				} catch (RuntimeException e) {
					// an id made in code has no name
				}
			}
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out, ids);
			}
		}
	}

	/** Draws the activity, and any dialog or popup over it, to a PNG under dir. */
	public File screenshot(File dir) throws Exception {
		View decor = top().getWindow().getDecorView();
		int w = Math.max(1, decor.getWidth());
		int h = Math.max(1, decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		View over = screen();
		if (over != decor && over.getWidth() > 0) {
			canvas.save();
			canvas.translate((w - over.getWidth()) / 2f, (h - over.getHeight()) / 2f);
			over.draw(canvas);
			canvas.restore();
		}
		dir.mkdirs();
		File f = new File(dir, String.format("%03d-%s.png", ++shots, top().getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
