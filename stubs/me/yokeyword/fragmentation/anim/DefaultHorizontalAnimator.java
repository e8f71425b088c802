// Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation, not served by
// any registry): started fragments slide in from the right, popped ones go back out to the right.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(1, 0);
    }
}
