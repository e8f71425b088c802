package com.solvano.shopping.refund.step;

/**
 * One step of a refund's progress: status 1 done, 0 the current step, -1 still to come.
 */
public class StepItem {
    private final int status;
    private final String title;
    private final String subTitle;

    public StepItem(int status, String title, String subTitle) {
        this.status = status;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
