package pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are fragments, each reachable by its position.
 */
public abstract class ResultPagerAdapter extends PagerAdapter {
    public abstract Fragment getPage(int position);
}
