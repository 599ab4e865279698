package com.wellaren.article;

import android.support.v4.app.Fragment;

/** The base of the reader's fragments. */
public abstract class BaseFragment extends Fragment {
}
