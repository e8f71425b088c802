package com.solvano.lib.view.dragbottomtoplayout;

/**
 * The tips view of a DragTopAndBottomLayout, told how far the drag has gone.
 */
public interface TipsViewCallback {
    /** The drag passed up by this many px. */
    void moveUp(int bottomMargin);

    /** The drag passed down by this many px. */
    void moveDown(int topMargin);

    /** True once the drag went past the limit, so releasing switches the page. */
    boolean isExceedLimit();

    /** The layout springs back over this many ms. */
    void startAnimator(int duration);

    /** The drag distance (px) that counts as switching the page. */
    void setLimit(float limit);
}
