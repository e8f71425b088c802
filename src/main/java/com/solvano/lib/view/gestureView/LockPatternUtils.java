package com.solvano.lib.view.gestureView;

import java.util.List;

public class LockPatternUtils {

    /**
     * The cells as digits 1 to 9 counted row by row, e.g. an "L" down the left column and along the
     * bottom gives "14789".
     */
    public static String patternToPassword(List<LockPatternView.Cell> pattern) {
        StringBuilder password = new StringBuilder();
        if (pattern == null) return "";
        for (LockPatternView.Cell cell : pattern) {
            password.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return password.toString();
    }
}
