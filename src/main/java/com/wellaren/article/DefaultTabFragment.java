/*
 * Shows a centred TextView holding the module_not_shown message, built in code; the fragment keeps
 * no state and reads no arguments.
 */
package com.wellaren.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.R;

/** The page of a module this home cannot show. */
public final class DefaultTabFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.module_not_shown);
		return text;
	}
}
