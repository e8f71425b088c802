package com.solvano.lib.route;

/**
 * Plain callback for one text value; unlike its neighbours, it does not extend IProvider.
 */
public interface TextReceiver {
    void receive(String text);
}
