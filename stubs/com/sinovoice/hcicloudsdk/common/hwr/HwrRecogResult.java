// Stand-in for Sinovoice's handwriting recognition result (outside SDK, not served by any
// registry): the candidates, best first.
package com.sinovoice.hcicloudsdk.common.hwr;

import java.util.ArrayList;
import java.util.List;

public class HwrRecogResult {
    private final List<HwrRecogResultItem> resultItemList = new ArrayList<>();

    public List<HwrRecogResultItem> getResultItemList() {
        return resultItemList;
    }
}
