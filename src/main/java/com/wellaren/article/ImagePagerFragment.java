package com.wellaren.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilor.privateread.R;

import java.util.List;

/**
 * Pages through the images of an article (ARG_IMAGE_LINKS), from the one at ARG_POSITION. The
 * cookie domain and string, when the arguments hold them, go to every page. Leaving shows the
 * action bar that a page may have hidden.
 */
public final class ImagePagerFragment extends Fragment {

	static final String ARG_IMAGE_LINKS = "IMAGE_LINKS";
	static final String ARG_POSITION = "POSITION";

	private List<String> imageLinks;
	private String cookieDomain;
	private String cookieString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLinks = getArguments().getStringArrayList(ARG_IMAGE_LINKS);
		cookieDomain = getArguments().getString("COOKIE_DOMAIN");
		cookieString = getArguments().getString("COOKIE_STRING");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		pager.setId(R.id.image_pager);
		pager.setAdapter(new ImagePagerAdapter(getChildFragmentManager(), this));
		pager.setCurrentItem(getArguments().getInt(ARG_POSITION));
		return pager;
	}

	@Override
	public void onDestroyView() {
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		super.onDestroyView();
	}

	static List getImageLinks(ImagePagerFragment fragment) {
		return fragment.imageLinks;
	}

	static String getCookieDomain(ImagePagerFragment fragment) {
		return fragment.cookieDomain;
	}

	static String getCookieString(ImagePagerFragment fragment) {
		return fragment.cookieString;
	}
}
