package com.altevia.gfb.main.wallet;

/**
 * Posted (sticky) by MainActivity when the home data could not be loaded, to ask the wallet to refresh.
 */
public class WalletRefreshEvent {
}
