/*
 * Asks a list of image header parsers, in order, for an image's orientation or type, and returns
 * the first answer that is not unknown. Each public overload adapts one source (a file descriptor
 * rewinder, an InputStream or a ByteBuffer) into a reader callback. The callback runs one parser
 * and then returns the source to its start, so the next parser sees the same bytes.
 * getOrientationInternal and getTypeInternal hold the shared loop, with OrientationReader and
 * TypeReader as the contract between them. A null stream or buffer, or an empty parser list,
 * yields the unknown value.
 */
package com.bumptech.glide.load;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

public final class ImageHeaderParsers {
    /**
     * Each parser gets a fresh buffered stream over the rewound descriptor, so no mark limit
     * applies to this source.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder rewinder,
                        @NonNull final ArrayPool arrayPool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return parser.getOrientation(is, arrayPool);
                } finally {
                    // release returns the pooled buffer to arrayPool. The stream is not closed,
                    // because closing a FileInputStream would close the descriptor that the
                    // rewinder still holds.
                    if (is != null) {
                        is.release();
                    }
                    // This runs even when the parser throws, so the descriptor is rewound for the
                    // next parser or caller.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> list, final @Nullable InputStream is,
                        @NonNull final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // mark and reset need a stream that supports them, so any other stream is wrapped in a
        // pooled buffered stream that can rewind within the marked limit.
        final InputStream readStream = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
        // Allows every parser to read from the start of the stream again.
        readStream.mark(5242880);
        // The mark limit above is 5242880 bytes (5 MiB). If a parser reads past that, the reset
        // below can fail with an IOException, which ends the whole search.
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(readStream, byteArrayPool);
                } finally {
                    // Resetting in finally rewinds even when a parser throws, so each parser in
                    // the list starts at the marked position.
                    readStream.reset();
                }
            }
        });
    }

    /**
     * Each parser reads the caller's buffer directly. Rewinding after each call resets its
     * position so the next parser reads from the start again.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer buffer,
                        @NonNull final ArrayPool byteArrayPool) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(buffer, byteArrayPool);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * The loop stops at the first parser that reports a known orientation, so list order sets
     * priority, and an exception from any parser ends the search and reaches the caller. With
     * parsers answering unknown, 6 and 3, the result is 6 and the third parser is never asked.
     */
    private static int getOrientationInternal(@NonNull List<ImageHeaderParser> list, OrientationReader callback) throws IOException {
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            int orientation = callback.getOrientationAndRewind(parser);
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Follows the same pattern as the descriptor form of getOrientation, except that the parser's
     * getType takes only the stream; the pool serves only the buffered stream.
     */
    @NonNull
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder rewinder,
                                                @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Uses the same mark-and-reset approach as the InputStream form of getOrientation, including
     * the 5 MiB mark limit.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable final InputStream is,
                                                @NonNull final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream readStream = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
        // Allows every parser to read from the start of the stream again.
        readStream.mark(5242880);
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(readStream);
                } finally {
                    readStream.reset();
                }
            }
        });
    }

    /**
     * Unlike the other overloads, this one takes no ArrayPool, because nothing is buffered;
     * parsers read the buffer itself.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(buffer);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN. An empty list, or a list where every parser
     * answers UNKNOWN, gives UNKNOWN.
     */
    @NonNull
    private static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> list,
                                                 TypeReader callback) throws IOException {
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            ImageHeaderParser.ImageType type = callback.getTypeAndRewind(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * An implementation must leave its source rewound whether the parser returns or throws,
     * because the loop reuses the same source for the next parser.
     */
    private interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }
}
