/*
 * Gives the picker tests a device-like picture store. MediaProvider answers the "media" authority
 * from an in-memory SQLite images table, and setUpMediaStore registers it. add writes a real PNG
 * into a DCIM album folder on external storage and inserts a matching row, so setUpMediaStore must
 * run before add. png and chunk assemble a minimal valid PNG so file sizes are real, and idle
 * advances the main looper by a fixed time.
 */
package com.lanterel.instantgame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static org.robolectric.Shadows.shadowOf;

/** The device's pictures for the picker and viewer tests: real PNG files listed in a MediaStore. */
public class Pictures {

    /** The "media" provider: one images table. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so the rows live only as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " bucket_display_name TEXT, date_added INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sortOrder) {
            // The Uri is ignored: every query reads the one table with the caller's projection,
            // filter and sort order.
            return db.query("images", columns, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given Uri; for example, the third insert under the
            // external images Uri ends in "/3".
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        /** MediaStore.scanFile (Android hands a file Uri of a started Intent to it): the file stays as it is. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Answers with the file Uri built from arg under EXTRA_STREAM; nothing is inserted or
            // changed.
            out.putParcelable(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static void setUpMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Writes a PNG into the external storage and lists it in the MediaStore; returns its path. */
    public static String add(String bucket, String name, int width, int height, long dateAdded) throws IOException {
        // Each bucket becomes a folder under DCIM; for example, "Sea" holds both sea1.png and
        // sea2.png.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height));
        }
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.SIZE, file.length());
        values.put(Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(Media.DATE_ADDED, dateAdded);
        values.put(Media.MIME_TYPE, "image/png");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** A PNG of random pixels (so it doesn't compress much). */
    public static byte[] png(int width, int height) throws IOException {
        // Each row is one filter byte plus three bytes per pixel; for example, 20 × 10 gives 61 ×
        // 10 = 610 bytes.
        byte[] raw = new byte[(width * 3 + 1) * height];
        // Seeding from the dimensions makes the same size always produce the same bytes, so file
        // sizes repeat from run to run.
        new Random(width * 31 + height).nextBytes(raw);
        for (int y = 0; y < height; y++) {
            // The first byte of every row is the PNG filter type, and zero means no filter.
            raw[y * (width * 3 + 1)] = 0;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // Room for the whole input plus 1024 bytes covers deflate's growth on random data, so one
        // deflate call returns the full stream.
        byte[] buf = new byte[raw.length + 1024];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Holds width and height, then bit depth 8, colour type 2 (RGB), and compression, filter
        // and interlace set to 0.
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        // Each chunk is written as length, type, data, then a CRC over type and data, with
        // integers in ByteBuffer's default big-endian order.
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(type.getBytes());
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Lets the main looper run for a while (screens here re-post messages, so never run it to the end). */
    public static void idle(long ms) {
        // Moves the looper's clock forward by ms and runs only the messages due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
