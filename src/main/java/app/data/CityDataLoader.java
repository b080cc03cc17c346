/*
 * Makes sure the city database file exists in the app's database directory. When the file is
 * missing, or the stored search-city version is below 2, the bundled city.zip asset is copied next
 * to it and unpacked into it, and only then is the version raised to 2. ensureCityDatabase drives
 * the copy and records the version, while unzip does the extraction into the fixed name "city"
 * inside the directory it is given, so both must use the same directory.
 */
package app.data;

import android.content.Context;

import app.settings.WeatherPrefs;
import app.util.AssetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CityDataLoader {
    public static String cityZipFileName = "city.zip";

    public static void ensureCityDatabase(Context context) {
        WeatherPrefs preferences = new WeatherPrefs(context);
        File databaseFile = context.getApplicationContext().getDatabasePath("city");
        // A version below 2 forces a new copy and unpack even when the file is already there,
        // because 2 is the value written after a successful unpack.
        if (!new File(databaseFile.getPath()).exists() || preferences.getSearchCityVersion() < 2) {
            try {
                AssetUtils.copyAssetFile(context, databaseFile.getParent() + "/", cityZipFileName);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here leaves the version unchanged, so the next call tries the copy
                // again.
                return;
            }

            File zipFile = new File(databaseFile.getParent() + "/"
                    + cityZipFileName);
            try {
                // Unpacked beside the zip, as the file getDatabasePath("city") that is checked above.
                CityDataLoader.unzip(zipFile, databaseFile.getParent() + "/");
                // Written only after unzip returns normally; if unpacking throws, the version
                // stays below 2 and the next call repeats the whole copy and unpack.
                preferences.setSearchCityVersion(2);
            } catch (ZipException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Writes the bytes of each zip entry to destDirPath + "city", so destDirPath must end with a
     * separator. Each entry opens that same file with a truncating FileOutputStream, so after the
     * loop the file holds the bytes of the last entry read. Entry streams, output streams and the
     * ZipFile are closed in finally blocks even when a read or write throws.
     */
    public static void unzip(File zipFile, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String cityFileName = destDirPath + "city";
        ZipFile zipFileObj = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zipFileObj.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                InputStream inputStream = zipFileObj.getInputStream(entry);
                try {
                    // Encodes the path as ISO-8859-1 bytes and reads them back as GB2312; an
                    // all-ASCII path comes out unchanged, and the step runs again for every entry.
                    cityFileName = new String(cityFileName.getBytes("8859_1"),
                            "GB2312");
                    File newFile = new File(cityFileName);
                    if (!newFile.exists()) {
                        File parentDir = newFile.getParentFile();
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        newFile.createNewFile();
                    }

                    OutputStream outputStream = new FileOutputStream(newFile);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;

                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
        } finally {
            zipFileObj.close();
        }
    }
}
