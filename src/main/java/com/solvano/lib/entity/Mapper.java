package com.solvano.lib.entity;

/**
 * An object that maps itself to a T.
 */
public interface Mapper<T> {
    T map();
}
