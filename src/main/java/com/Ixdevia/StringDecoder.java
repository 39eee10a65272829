package com.Ixdevia;

/**
 * The decoder this package's encoded strings are read through. It is kept as a name only: by the
 * project's rules the hidden texts are not decoded, so it gives an empty string for every slice.
 */
final class StringDecoder {
    private StringDecoder() {
    }

    static String decode(short[] data, int offset, int length, int key) {
        return "";
    }
}
