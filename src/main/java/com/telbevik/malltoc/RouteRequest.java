package com.telbevik.malltoc;

import androidx.fragment.app.Fragment;

/**
 * A route opened from a fragment. The fragment's activity is the context; the fragment is kept so
 * that a route asking for a result can be started from it, which sends the result to the
 * fragment's onActivityResult.
 */
public class RouteRequest extends RouteRequest2 {
    private final Fragment fragment;

    public RouteRequest(Fragment fragment, String url) {
        super(fragment.getActivity(), url);
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
