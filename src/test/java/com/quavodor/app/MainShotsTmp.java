package com.quavodor.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.MenuItemCompat;

import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.PressySettings;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShotsTmp {
	void shot(View root, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("/tmp/shots/" + name + ".png")) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
	void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); }
	@Test
	public void shots() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		PressySettings.setBoolean(app, "GettingStartedCompleted", true);
		PressySettings.setBoolean(app, "PressyEnabled", false);
		PressyPattern p = new PressyPattern(PressyButtonPressType.Short); p.addPress(PressyButtonPressType.Long);
		Rule r = new Rule("Torch", p, ActionFactory.createAction(4), true, Rule.ShowToastRuleLaunch.Default); r.save(app);
		Rule r2 = new Rule("Camera", new PressyPattern(PressyButtonPressType.Short), ActionFactory.createAction(3), true, Rule.ShowToastRuleLaunch.Default); r2.setEnabled(false); r2.save(app);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View root = a.getWindow().getDecorView();
		((com.quavodor.app.ui.RuleListItemView)((android.widget.ListView)a.findViewById(R.id.listRules)).getChildAt(1)).openToolbar(true);
		idle();
		shot(root, "list");
		a.findViewById(R.id.btnEnablePressy).performClick(); idle();
		MenuItemCompat.getActionView(a.menu.findItem(R.id.action_add_rule)).performClick(); idle();
		shot(root, "grid");
		a.showAddEditAction(4); idle();
		shot(root, "edit");
	}
}
