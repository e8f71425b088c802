// Stand-in for Sinovoice's session handle (outside SDK, not served by any registry).
package com.sinovoice.hcicloudsdk.common;

public class Session {
}
