/*
 * Hands Glide the same ByteBuffer again, reset to the start, each time it must reread the data.
 */
package data.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder {
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer2) {
        this.buffer = buffer2;
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public void cleanup() {
    }

    public static class Factory implements DataRewinder.Factory {
        @Override
        public DataRewinder build(Object data) {
            // Any data that is not a ByteBuffer fails here with ClassCastException.
            return build((ByteBuffer) data);
        }

        public DataRewinder build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }
    }
}
