/*
 * Decodes an image source of one of two kinds through a shared cj decoder. The constructor's
 * sourceType picks whether a ByteBuffer or a ParcelFileDescriptor is expected. Both paths wrap the
 * source in a yt together with the decoder's c and d before calling decoder.a.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferDecoder implements dL {
  // 0 reads from a ByteBuffer, any other value from a ParcelFileDescriptor
  public final int sourceType;
  public final cj decoder;

  public ByteBufferDecoder(cj decoder, int sourceType) {
    this.sourceType = sourceType;
    this.decoder = decoder;
  }

  @Override
  public final ZK a(Object source, int width, int height, VF options) throws IOException {
    // A source of the wrong class fails the cast below with a ClassCastException.
    switch (this.sourceType) {
      case 0: {
        ByteBuffer buffer = (ByteBuffer) source;
        AtomicReference reference = X8.a;
        W8 stream = new W8(buffer);
        sk callbacks = cj.j;
        cj decoder = this.decoder;
        List list = decoder.d;
        fA config = decoder.c;
        return decoder.a(new yt(config, stream, list), width, height, options, callbacks);
      }
      default: {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
        cj decoder = this.decoder;
        List list = decoder.d;
        fA config = decoder.c;
        return decoder.a(new yt(descriptor, list, config), width, height, options, cj.j);
      }
    }
  }

  @Override
  public final boolean b(Object source, VF options) {
    switch (sourceType) {
      case 0: {
        ByteBuffer buffer = (ByteBuffer) source;
        decoder.getClass();
        return true;
      }
      default: {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
        decoder.getClass();
        return true;
      }
    }
  }
}
