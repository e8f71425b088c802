package com.altevia.gfb.main.wallet;

/**
 * Sticky event telling WalletFragment that a wallet request failed, so it closes its refresh spinner.
 */
public class LogisticsPresenterImpl {
}
