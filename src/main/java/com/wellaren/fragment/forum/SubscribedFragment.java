package com.wellaren.fragment.forum;

/** The SUBSCRIBED tab: the topics the signed-in user subscribed to. */
public final class SubscribedFragment extends TimelineFragment {
}
