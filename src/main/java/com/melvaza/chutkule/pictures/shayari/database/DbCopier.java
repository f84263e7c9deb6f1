package com.melvaza.chutkule.pictures.shayari.database;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the bundled database over the file that DatabaseHelper opens.
 */
public class DbCopier {

    /**
     * DatabaseHelper.openDatabase must have run first, so the file and its folder exist. Both
     * streams are closed afterwards.
     */
    public static void copyDatabase(InputStream input) throws IOException {
        OutputStream output = new FileOutputStream(DatabaseHelper.databasePath);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }
}
