/*
 * Starts TemplateActivity with an InspectionInfo holding two templates and ChoiceItem 0. The test
 * checks that the list shows each template's content with the first one checked. It then clicks
 * the second and checks that the activity finishes with RESULT_OK and returns that template's
 * position, remark and content.
 */
package com.ralridex.cd99dna.android.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.InspectionInfo;
import com.ralridex.cd99dna.android.chy.entity.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** TemplateActivity lists the inspection's templates and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePickTest {
	/**
	 * Builds a template. The content is what the list shows, and the remark is returned along with
	 * it.
	 */
	static Template template(String content, String remark) {
		Template t = new Template();
		t.setContent(content);
		t.setRemark(remark);
		return t;
	}

	@Test
	public void listsTemplatesAndReturnsThePick() {
		InspectionInfo info = new InspectionInfo();
		info.setInspectionR1(new ArrayList<>(java.util.List.of(template("设备运行正常", "正常"), template("发现漏水，已报修", "异常"))));
		// as InspectionResultRightActivity starts it: the inspection and the template chosen so far
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Ui.screen("TemplateActivity"))
				.putExtra("InspectionInfo", info).putExtra("ChoiceItem", 0);
		Activity a = Robolectric.buildActivity(Ui.screen("TemplateActivity"), in).setup().get();
		ListView list = a.findViewById(R.id.template_listview);
		// populateItems creates the list's child views so they can be counted and read.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("设备运行正常", ((CheckedTextView) list.getChildAt(0)).getText().toString());
		// ChoiceItem 0 marks the first row as checked.
		assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());

		// A single click both picks and finishes, with no confirm step.
		shadowOf(list).performItemClick(1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// Position is the clicked index, 1. The -1 default would reveal a missing extra.
		assertEquals(1, result.getIntExtra("Position", -1));
		assertEquals("异常", result.getStringExtra("Remark"));
		assertEquals("发现漏水，已报修", result.getStringExtra("Content"));
	}
}
