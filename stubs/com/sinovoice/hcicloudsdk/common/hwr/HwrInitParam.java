// Stand-in for Sinovoice's handwriting init parameters (outside SDK, not served by any registry).
package com.sinovoice.hcicloudsdk.common.hwr;

import com.sinovoice.hcicloudsdk.common.InitParam;

public class HwrInitParam extends InitParam {
}
