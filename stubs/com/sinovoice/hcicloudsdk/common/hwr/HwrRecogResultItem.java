// Stand-in for one candidate of Sinovoice's handwriting recognition (outside SDK, not served by any
// registry).
package com.sinovoice.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {
    private String result;

    public String getResult() {
        return result;
    }
}
