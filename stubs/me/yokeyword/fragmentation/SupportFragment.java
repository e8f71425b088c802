// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served by any
// registry): a support Fragment that starts, replaces and pops fragments in its own container on the
// support FragmentManager, tags each with its class name, and tells the fragment that started
// another for a result when that one is popped.
package me.yokeyword.fragmentation;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    private static final int SINGLETASK = 2;

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Only the transactions made here set a transition; popping them reverses it to CLOSE.
        FragmentAnimator animator = transit == 0 || getView() == null ? null : onCreateFragmentAnimator();
        return animator == null ? null : animator.create(getView(), enter, transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    }

    /** Adds the fragment over this one in the same container; back brings this one again. */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Launch mode 2 (single task): a fragment already added comes back on top by popping all started after it. */
    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment to = (Fragment) toFragment;
        if (launchMode != SINGLETASK || !to.isAdded()) {
            start(toFragment);
            return;
        }
        FragmentManager fm = getFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        List<Fragment> later = fragments.subList(fragments.indexOf(to) + 1, fragments.size());
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            for (Fragment fragment : later) {
                if (TextUtils.equals(entry.getName(), fragment.getTag())) {
                    fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
            }
        }
    }

    /** Like start; when the fragment is popped, this one gets onFragmentResult with requestCode. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((Fragment) toFragment).setTargetFragment(this, requestCode);
        start(toFragment);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Puts the fragment in this one's container in place of all there. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        replace(getFragmentManager(), getId(), toFragment, addToBackStack, true);
    }

    /** Puts the fragment in a container of this fragment's own view. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        replace(getChildFragmentManager(), containerId, toFragment, addToBackStack, allowAnimation);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public ISupportFragment getTopChildFragment() {
        return top(getChildFragmentManager());
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public boolean isSupportVisible() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed (popped or replaced), not torn down with its activity: the starter hears of it.
        Fragment target = getTargetFragment();
        if (isRemoving() && target instanceof SupportFragment && target.isAdded()) {
            ((SupportFragment) target).onFragmentResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }

    static void replace(FragmentManager fm, int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        FragmentTransaction transaction = fm.beginTransaction().replace(containerId, to, tag);
        if (allowAnimation) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The last added fragment of the manager that is an ISupportFragment, or null. */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }
}
