package fr.galmezo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Util Class for saving and loading location lists in internal memory
 *
 */
public class FileManager {

    // We use it to create random file names
    private Random random = new Random();

    /**
     * Save serializable object in a file, using the {ctx}
     *
     * @param ctx
     * @param filename
     * @param object
     * @return the file created
     */
    public File saveObjectInFile(Context ctx, String filename, ArrayList<GecoLocation> object) {
        // null is returned when opening, writing or closing the file threw.
        File file = null;
        try {
            file = new File(ctx.getFilesDir(), filename);

            // We try to creat a non existing file
            while (file.exists()) {
                // We generate random file name from 0 to 99
                String fn = filename+random.nextInt(100);
                // We create file with filename and Context
                file = new File(ctx.getFilesDir(), fn);
            }

            ObjectOutput out = new ObjectOutputStream(
                    new BufferedOutputStream(new FileOutputStream(file)));
            synchronized (out) {
                try {
                    out.writeObject(object);
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                } finally {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        file = null;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Get Object from a file in internal memory
     *
     * @param ctx used to get acces to file
     * @param filename name of the file to acces
     * @return the object in the file
     */
    public ArrayList<GecoLocation> getObjectFromFile(Context ctx, String filename) {
        // Returns null when the name is empty, the file is absent, the class is unknown or reading
        // fails.
        ArrayList<GecoLocation> object = null;
        if (filename != null && !TextUtils.isEmpty(filename)) {
            File file = new File(ctx.getFilesDir(), filename);
            Log.d("newX",file.exists()+"");
            if (filename!=null && filename.length() > 0 && file != null && file.exists()) {
                try {
                    FileInputStream fin = new FileInputStream(file);
                    ObjectInput in;
                    try {
                        in = new ObjectInputStream(new BufferedInputStream(fin));
                    } catch (IOException e) {
                        fin.close();
                        throw e;
                    }
                    try {
                        // Unchecked cast: element types are not verified here, only when elements
                        // are used.
                        object = (ArrayList<GecoLocation>) in.readObject();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
