/*
 * Manages a small file cache of bitmaps on external storage. The constructor resolves one
 * directory per name in internalImageFolders and creates the tree. The index-and-id methods then
 * map a folder index and an id to a file in that directory, check that it stays inside it, and
 * hand it to the File-based exists, save, load or delete method. The folder index must be a valid
 * index into internalImageFolders, so with one name only 0 works.
 */
package com.galnotix.wateryscreenlive.zertAdds;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galnotix.wateryscreenlive.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Caches ad images as files under external storage in .GalnoTixAdds/Media/<folder>, each
 * named by id plus ".zert".
 */
public class InternalMemoryAccessAdds {
    Context context;
    Utility utility;
    String MainFolderName = ".GalnoTixAdds";
    String Extention = ".zert";
    String[] internalImageFolders = {"Adds"};

    /**
     * Parallel to internalImageFolders: entry i is the directory for folder name i.
     */
    File[] internalImageFile = new File[internalImageFolders.length];

    public InternalMemoryAccessAdds(Context context) {
        this.context = context;
        utility = new Utility(context);

        for (int i = 0; i < internalImageFolders.length; i++) {
            internalImageFile[i] = new File(Environment.getExternalStorageDirectory()
                    + "/" + MainFolderName + "/Media/"
                    + internalImageFolders[i]);

        }
        try {
            createfolders();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdir creates one level only, so the main folder, then Media, then each named folder must be
     * made in this order; a failed mkdir is not reported.
     */
    public void createfolders() throws FileNotFoundException {
        File pictureFile;
        pictureFile = new File(Environment.getExternalStorageDirectory() + "/"
                + MainFolderName);

        if (!pictureFile.exists())
            pictureFile.mkdir();

        pictureFile = new File(Environment.getExternalStorageDirectory() + "/"
                + MainFolderName + "/Media");

        if (!pictureFile.exists())
            pictureFile.mkdir();

        for (int i = 0; i < internalImageFolders.length; i++) {
            if (!internalImageFile[i].exists())
                internalImageFile[i].mkdir();

        }
    }

    public boolean existsimages(File mediaFile) throws IOException {
        return mediaFile.exists();

    }

    private boolean isInside(File dir, File file) throws IOException {
        // The trailing separator keeps a sibling such as Adds2 from passing as inside Adds;
        // canonical paths resolve .. segments, so an id like ../x is rejected.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public boolean existsimages(int fileNo, String Id) throws IOException {
        File mediaStorageDir = internalImageFile[fileNo];
        String ImageName = Id + Extention;
        // For example, id abc in folder 0 gives the file abc.zert inside the Adds directory.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + ImageName);
        if (!isInside(mediaStorageDir, mediaFile))
            return false;

        return existsimages(mediaFile);
    }

    /**
     * Returns 1 only when the file already exists, in which case it is left untouched; a new write
     * and a failed write both return 0. PNG is lossless, so the quality argument 90 has no effect.
     */
    public int saveBitmap(Bitmap bitmap, File mediaFile) {
        if (!mediaFile.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(mediaFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                try {
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
                return 0;
            }


        } else return 1;
        return 0;
    }

    public int saveimages(int fileNo, Bitmap bitmap, String Id) throws IOException {
        File mediaStorageDir = internalImageFile[fileNo];
        String ImageName = Id + Extention;
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + ImageName);
        if (!isInside(mediaStorageDir, mediaFile))
            return 0;
        return saveBitmap(bitmap, mediaFile);
    }

    public Bitmap getBitmap(File mediaFile) throws FileNotFoundException,
            IOException {
        // Decodes the file through the content resolver using a file Uri; a missing file raises an
        // exception rather than returning null.
        Uri imageUri = Uri.fromFile(mediaFile);
        return MediaStore.Images.Media.getBitmap(
                context.getContentResolver(), imageUri);
    }

    public Bitmap getimages(int fileNo, String Id) throws IOException {

        File mediaStorageDir = internalImageFile[fileNo];
        String ImageName = Id + Extention;
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + ImageName);
        if (!isInside(mediaStorageDir, mediaFile))
            throw new FileNotFoundException(ImageName);
        return getBitmap(mediaFile);

    }

    public void delete(File mediaFile) {
        try {
            if (existsimages(mediaFile))
                mediaFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void delete(int fileNo, String Id) {
        File mediaStorageDir = internalImageFile[fileNo];
        String ImageName = Id + Extention;
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + ImageName);
        // A path that escapes the folder or a failed canonical lookup ends the call quietly, with
        // no file deleted.
        try {
            if (!isInside(mediaStorageDir, mediaFile))
                return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        delete(mediaFile);
    }
}
