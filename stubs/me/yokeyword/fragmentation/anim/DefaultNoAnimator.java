// Stand-in for Fragmentation's DefaultNoAnimator (me.yokeyword.fragmentation, not served by any
// registry): fragments appear and go at once.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0);
    }
}
