// Stand-in for Sinovoice's system init parameters (outside SDK, not served by any registry): the
// added pairs as one "key=value,key=value" config string.
package com.sinovoice.hcicloudsdk.common;

public class InitParam {
    private final StringBuilder config = new StringBuilder();

    public void addParam(String key, String value) {
        if (config.length() > 0) config.append(',');
        config.append(key).append('=').append(value);
    }

    public String getStringConfig() {
        return config.toString();
    }
}
