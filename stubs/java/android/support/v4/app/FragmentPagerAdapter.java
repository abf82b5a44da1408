// Stand-in for the support library's FragmentPagerAdapter: each page
// is a fragment added (through the fragment manager) into the ViewPager, whose id is the
// container id; a page leaving the pager's range is detached and attached again on return.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final Map<Integer, Fragment> added = new HashMap<Integer, Fragment>();
    private android.app.FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pager with no id gets a generated id here, whereas the support library throws
        // IllegalStateException.
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        if (transaction == null) {
            transaction = fragmentManager.manager.beginTransaction();
        }
        // The support library looks pages up by tag, but this stub keeps its own map.
        Fragment fragment = added.get(position);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            added.put(position, fragment);
            transaction.add(container.getId(), fragment,
                    "pager:" + container.getId() + ":" + position);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.manager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
