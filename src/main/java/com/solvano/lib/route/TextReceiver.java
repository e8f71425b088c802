package com.solvano.lib.route;

/**
 * Plain callback for one text value; unlike its neighbours, it does not extend d.
 */
public interface TextReceiver {
    void receive(String text);
}
