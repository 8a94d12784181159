package com.solmeno.shcp;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Runs the app the way a phone would, under Robolectric, and takes one command a line from
 * standard input: tap ID [N], long ID [POSITION], type ID TEXT, item LISTID POSITION,
 * swipe ID X1 Y1 X2 Y2 (percent of the view), back, wait MS, quit. After each step it writes the
 * screen to target/screens and prints the top activity, its texts, its clickable ids and the
 * latest toast. The app's files and databases are kept in target/phone from one start to the next.
 */
public class Start {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Session.class);
		if (!r.wasSuccessful()) {
			r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Session {
		/** The app's files folder and databases, kept between starts as a phone keeps them. */
		static final File KEPT = new File("target/phone");

		@Test
		public void run() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			File files = app.getFilesDir(), databases = app.getDatabasePath("db").getParentFile();
			copy(new File(KEPT, "files"), files);
			copy(new File(KEPT, "databases"), databases);
			try {
				session();
			} finally {
				delete(KEPT);
				copy(files, new File(KEPT, "files"));
				copy(databases, new File(KEPT, "databases"));
			}
		}

		private void session() throws Exception {
			Phone phone = new Phone().start();
			File screens = new File("target/screens");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			show(phone, screens);
			String line;
			while ((line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+", 3);
				try {
					switch (w[0]) {
					case "tap":
						if (w.length > 2) {
							phone.tap(w[1], Integer.parseInt(w[2]));
						} else {
							phone.tap(w[1]);
						}
						break;
					case "long":
						phone.longPress(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1);
						break;
					case "swipe":
						String[] c = w[2].split("\\s+");
						phone.swipe(w[1], Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]),
								Float.parseFloat(c[3]));
						break;
					case "type":
						phone.type(w[1], w.length > 2 ? w[2] : "");
						break;
					case "item":
						phone.item(w[1], Integer.parseInt(w[2]));
						break;
					case "back":
						phone.back();
						break;
					case "wait":
						phone.settle(Long.parseLong(w[1]));
						break;
					case "quit":
						return;
					case "":
						continue;
					default:
						System.out.println("? tap ID [N] | long ID [POSITION] | type ID TEXT | item LISTID POSITION | swipe ID X1 Y1 X2 Y2 | back | wait MS | quit");
						continue;
					}
				} catch (RuntimeException e) {
					System.out.println("! " + e);
				}
				if (phone.top() == null) {
					System.out.println("(the app has closed)");
					return;
				}
				show(phone, screens);
			}
		}

		private static void copy(File from, File to) throws IOException {
			if (from.isDirectory()) {
				to.mkdirs();
				for (String name : from.list()) {
					copy(new File(from, name), new File(to, name));
				}
			} else if (from.isFile()) {
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}

		private static void delete(File f) {
			File[] inside = f.listFiles();
			for (int i = 0; inside != null && i < inside.length; i++) {
				delete(inside[i]);
			}
			f.delete();
		}

		private void show(Phone phone, File screens) throws Exception {
			File png = phone.screenshot(screens);
			System.out.println("== " + phone.top().getClass().getName() + "  (" + png + ")");
			System.out.println("texts: " + phone.texts());
			System.out.println("clickable: " + phone.clickable());
			if (phone.toast() != null) {
				System.out.println("toast: " + phone.toast());
			}
			System.out.flush();
		}
	}
}
