// Stand-in for Sinovoice's authorisation expiry holder (outside SDK, not served by any registry):
// the expiry in seconds since the epoch, 0 when none is known.
package com.sinovoice.hcicloudsdk.common;

public class AuthExpireTime {
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }
}
