package com.android.internal.util;

/**
 * Stand-in for the hidden platform interface that ACRA 4.9.2 implements and that SDK 35 no longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
