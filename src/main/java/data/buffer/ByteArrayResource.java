/*
 * Wraps a byte array for the c_2 interface: a() gives its length, e() the byte[] type, get() the
 * stored array, and d() does nothing.
 */
package data.buffer;

import ga.k_2;

import n9.c_2;

public class ByteArrayResource implements c_2 {

    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = (byte[]) k_2.e(bytes);
    }

    @Override
    public int a() {
        return bytes.length;
    }

    @Override
    public Class e() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public void d() {

    }


}
