package com.talsaria.fund;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talsaria.fund.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this host: Android's launcher intent opens the launcher screen with the fund server
 * running, the start path is followed (version check, the guide on a first run, the home tab), and the screen
 * reached is printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Screens.begin();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity screen = Screens.open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
		for (Activity next; (next = Screens.next()) != null;) {
			screen = next;
			while (screen instanceof StartActivity && !screen.isFinishing()) {
				Screens.tap(screen.findViewById(R.id.viewFlipper));
			}
		}
		System.out.println("Screen: " + Screens.current(screen).getClass().getSimpleName());
		System.out.println(Screens.text(screen));
		System.out.println("Picture: " + Screens.picture(screen, "start"));
	}
}
