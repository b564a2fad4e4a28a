/*
 * Serializes objects to files with Java object streams, reads them back, copies files, and
 * supplies the external-storage root directory that other helpers such as FaceDataLoader build
 * paths under. Read and write failures are printed and swallowed, while copyFile throws its
 * IOException to the caller.
 */
package basic.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import android.os.Environment;
import java.io.IOException;

/**
 * 描    述：对象的本地存储
 */
public class ObjectStorage {

    public static Object readObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any failure, including a class that no longer matches the stored data, returns null
            // just like a missing file.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // obj 为 null 时删除存储
    public static void saveObject(String dir, String fileName, Object obj) {
        File file = new File(dir, fileName);
        if (obj == null) {
            file.delete();
            return;
        }
        // Creates missing parent folders; the object must be Serializable, otherwise the write
        // fails and the error is only printed.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 应用在外部存储上的根目录 */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/kaixin001";
    }

    public static void copyFile(File src, File dst, boolean overwrite) throws IOException {
        // An existing target is left untouched unless overwrite is true.
        if (dst.exists() && !overwrite) {
            return;
        }
        try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
            // Copies in 8 KB chunks; both streams are closed by try-with-resources even when a
            // read or write fails.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
