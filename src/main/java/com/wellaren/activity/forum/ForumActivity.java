package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.List;
import java.util.concurrent.Callable;

/** A forum screen of the module ARG_MODULE_ID. */
abstract class ForumActivity extends AppCompatActivity {

	ApplicationContext app() {
		return (ApplicationContext) getApplicationContext();
	}

	long moduleId() {
		return getIntent().getLongExtra("ARG_MODULE_ID", 0);
	}

	/** Shows fragment, with the activity's extras as its arguments. */
	void show(Fragment fragment, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(this);
		frame.setId(R.id.content_frame);
		setContentView(frame);
		if (savedInstanceState == null) {
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
		}
	}

	/**
	 * Sends a sign-in or sign-up; on success keeps the user name and password for the module and
	 * returns RESULT_OK, else shows the server's message.
	 */
	<T> void submit(final String userName, final String password, final Callable<ApiResult<T>> request) {
		call(request, new Done<T>() {
			@Override
			public void with(T data) {
				ForumModule module = app().forumDataManager.getModule(moduleId());
				app().preferences.setForumUserName(module, userName);
				app().preferences.setForumPassword(module, password);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	interface Rows<T> {
		List<String> of(T data);
	}

	/** Shows the rows made of what request reads, or the server's message when it fails. */
	<T> ListView showRows(final Callable<ApiResult<T>> request, final Rows<T> rows) {
		setContentView(R.layout.forum_topics);
		final ListView list = (ListView) findViewById(android.R.id.list);
		list.setEmptyView(findViewById(android.R.id.empty));
		call(request, new Done<T>() {
			@Override
			public void with(T data) {
				list.setAdapter(new ArrayAdapter<String>(ForumActivity.this, android.R.layout.simple_list_item_1, rows.of(data)));
			}
		});
		return list;
	}

	interface Done<T> {
		void with(T data);
	}

	/** Runs request off the main thread; a success goes to done, a failure shows the server's message. */
	private <T> void call(final Callable<ApiResult<T>> request, final Done<T> done) {
		new BackgroundTask<Void, Void, ApiResult<T>>() {
			@Override
			protected Object doInBackground() {
				try {
					return request.call();
				} catch (Exception e) {
					ErrorLogger.log(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object o) {
				ApiResult<T> result = (ApiResult<T>) o;
				if (result != null && result.success) {
					done.with(result.data);
				} else {
					Toast.makeText(ForumActivity.this, result == null || TextUtils.isEmpty(result.message) ? getString(R.string.forum_error) : result.message, Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
