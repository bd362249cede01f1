package com.viewpagerindicator;

/**
 * Declares no members; being final, it cannot be subclassed.
 */
public final class d {
}
