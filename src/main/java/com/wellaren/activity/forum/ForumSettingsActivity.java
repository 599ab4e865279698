/*
 * Edits two per-module paging preferences for forum posts: posts per page, chosen in a radio
 * group, and newest first, set with a check box. onCreate looks up the module for moduleId() and
 * the shared Preferences. It sets each control from the stored value, then attaches listeners that
 * write every change straight back.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrilor.privateread.R;
import com.wellaren.context.Preferences;
import com.wellaren.data.forum.ForumModule;

/** How a topic's posts are paged: posts per page and whether a page lists its newest post first. */
public final class ForumSettingsActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_settings);
		final ForumModule module = app().forumDataManager.getModule(moduleId());
		final Preferences preferences = app().preferences;
		RadioGroup sizes = (RadioGroup) findViewById(R.id.posts_per_page);
		// Each radio button's label is its number, and the button whose text equals the stored
		// count (for example "20" for 20) is checked. The listener is attached only after this
		// loop, so setting the initial check does not write back.
		for (int i = 0; i < sizes.getChildCount(); i++) {
			RadioButton size = (RadioButton) sizes.getChildAt(i);
			size.setChecked(size.getText().toString().equals(String.valueOf(preferences.getForumPostsPerPage(module))));
		}
		sizes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Parses the checked button's label back into the count, so every label must be a
				// plain integer or parseInt throws.
				preferences.setForumPostsPerPage(module, Integer.parseInt(((RadioButton) findViewById(id)).getText().toString()));
			}
		});
		CheckBox newestFirst = (CheckBox) findViewById(R.id.newest_first);
		newestFirst.setChecked(preferences.getForumNewestFirst(module));
		newestFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton box, boolean on) {
				preferences.setForumNewestFirst(module, on);
			}
		});
	}
}
