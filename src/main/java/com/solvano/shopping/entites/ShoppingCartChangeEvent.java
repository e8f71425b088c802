package com.solvano.shopping.entites;

/**
 * Posted when goods were added to the cart: the server's message and the new cart count.
 */
public class ShoppingCartChangeEvent {
    public String message;
    public int count;

    public ShoppingCartChangeEvent(String message, int count) {
        this.message = message;
        this.count = count;
    }
}
