/*
 * Static helpers for files and images on Android. Text and serialized objects are written to and
 * read from files, and most errors are printed and turned into a null, false or empty result
 * rather than thrown. Images go through a fixed pipeline: getFileFromUri resolves a content or
 * file Uri to a path via getPathFromUri, shrinkBitmap reads the bounds and then decodes a
 * subsampled bitmap through decodeFileToBitmap, and getPictureOrientation supplies the EXIF
 * rotation that is applied last. resizeBitmap and cropBitmap then fit an already decoded bitmap to
 * a target size.
 */
package fr.galrovik.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtils {

	/**
	 * Creates a file name from the url string given as parameter: the MD5 of the url without its extension, followed by
	 * the extension
	 */
	public synchronized static String createFileNameFromURL(String urlString) {
		// Stays empty when the url is null or empty, and also when it has no '.' at all, since
		// substring then throws and the catch leaves the name unchanged.
		String tname = "";
		try {
			if (urlString != null && urlString.length() > 0) {
				tname = SecurityUtils.encode(urlString.substring(0, urlString.lastIndexOf('.')), "MD5");

				// The extension is taken from the last path segment, before any query or fragment,
				// so a dot in the host or a folder gives none. A trailing '.' gives an empty
				// extension, so no dot is appended.
				String path = urlString.split("[?#]")[0];
				if ((path.lastIndexOf('.') > path.lastIndexOf('/')) && (path.lastIndexOf('.') > 0) && (path.lastIndexOf('.') < path.length())) {
					String extension = path.substring(path.lastIndexOf('.') + 1);

					if ((extension != null) && (extension.length() > 0)) {
						tname += "." + extension;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tname;
	}

	/**
	 * Writes content as the whole body of the file and returns its absolute path. Returns null
	 * without touching the file when content is null or empty or the file is null, and returns
	 * null on an IOException.
	 */
	public synchronized static String saveInFile(String content, File targetFile) {
		String fileAbsolutePath = null;
		if (content != null && content.length() > 0 && targetFile != null) {
			try {
				// An existing file is deleted so that the stream below recreates it with only the
				// new content. A missing file is created first.
				if (targetFile.exists()) {
					targetFile.delete();
				} else {
					targetFile.createNewFile();
				}
                OutputStream out = new FileOutputStream(targetFile);
				try {
					// getBytes uses the platform default charset, so the bytes written depend on
					// the device setting.
					out.write(content.getBytes());
					out.flush();
				} finally {
					// Closing in finally releases the descriptor even when write or flush throws.
					// The exception then reaches the catch below, and the method returns null.
					out.close();
				}
				fileAbsolutePath = targetFile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileAbsolutePath;
	}

	/**
	 * Reads the whole file as text decoded with the charset named by encodage, one character at a
	 * time. Returns null when the file does not exist or when reading fails, for example for an
	 * unknown charset name.
	 */
	public synchronized static String getFromFile(File targetFile, String encodage) {
		String content = null;
        FileInputStream fis = null;
        BufferedReader buffer = null;
		try {

			if (targetFile.exists()) {
				StringBuilder sb = new StringBuilder();
                fis = new FileInputStream(targetFile);
				buffer = new BufferedReader(new InputStreamReader(fis, encodage));
				int i;
				// read() returns -1 at end of stream and otherwise one decoded char, so the cast
				// keeps each character as read.
				while ((i = buffer.read()) != -1) {
					sb.append((char) i);
				}
				content = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            try {
                fis.close();
                buffer.close();          
            } catch (Exception e) {
                e.printStackTrace();
            }          
        }
		return content;
	}

    /**
     * Returns the image behind uri, subsampled to roughly fit xWidth by xHeight and rotated by its
     * EXIF orientation. Returns null when an argument is null or not positive, when the Uri yields
     * no file path, or when decoding fails.
     */
    public static Bitmap getBitmapFromUri(Context context, final Uri uri, final int xWidth, final int xHeight) {

        Bitmap transformedBitmap = null;

        if (context != null && uri != null && xHeight > 0 && xWidth > 0) {

            final File imgFile = getFileFromUri(context, uri);
            if (imgFile != null) {
                final Bitmap shrunkBmp = shrinkBitmap(imgFile, xWidth, xHeight);
                final int orientation = getPictureOrientation(imgFile.getAbsolutePath());
                Matrix matrix = new Matrix();
                // -1 means no rotation applies, so the matrix stays identity and the bitmap keeps
                // its orientation.
                if (orientation != -1) {
                    // rotating bitmap
                    matrix.postRotate(orientation);
                }
                if (shrunkBmp != null) {
                    // The final true asks for filtering, which smooths the pixels when the matrix
                    // rotates them.
                    transformedBitmap = Bitmap.createBitmap(shrunkBmp, 0, 0, shrunkBmp.getWidth(), shrunkBmp.getHeight(), matrix, true);
                }
            }

        }
        return transformedBitmap;
    }

    /**
     * Follows the same steps as getBitmapFromUri but starts from a file path. Here the context is
     * only checked for null and is not used.
     */
    public static Bitmap getBitmapFromPath(Context context, final String imgFilePath, final int xWidth, final int xHeight) {

        Bitmap transformedBitmap = null;

        if (context != null && imgFilePath != null && xHeight > 0 && xWidth > 0) {

            final File imgFile = new File(imgFilePath);
            final Bitmap shrunkBmp = shrinkBitmap(imgFile, xWidth, xHeight);
            final int orientation = getPictureOrientation(imgFile.getAbsolutePath());
            Matrix matrix = new Matrix();
            if (orientation != -1) {
                // rotating bitmap
                matrix.postRotate(orientation);
            }
            if (shrunkBmp != null) {
                transformedBitmap = Bitmap.createBitmap(shrunkBmp, 0, 0, shrunkBmp.getWidth(), shrunkBmp.getHeight(), matrix, true);
            }

        }
        return transformedBitmap;
    }

    /**
     * Wraps the path from getPathFromUri in a File. Returns null when the Uri or its scheme is
     * null or no path is found, and does not check that the file exists.
     */
    public final static File getFileFromUri(Context context, Uri uri) {

        File retFile = null;
        if (uri != null && uri.getScheme() != null) {
            final String imagePath = FileUtils.getPathFromUri(context, uri);
            if (imagePath != null) {
                retFile = new File(imagePath);
            }
        }
        return retFile;
    }

    /**
     * A scheme starting with "file" gives the Uri's own path. Any other scheme is queried through
     * the ContentResolver for the MediaStore DATA column of the first row. Returns null when the
     * context or scheme is null, or when the query gives no cursor, no rows or no such column.
     */
    public final static String getPathFromUri(Context context, final Uri currentPictureUri) {

        String retFilePath = null;
        if (currentPictureUri != null && currentPictureUri.getScheme() != null && context != null) {
            if (currentPictureUri.getScheme().startsWith("file")) {
                retFilePath = currentPictureUri.getPath();
            } else {
                final String[] filePathColumn = { MediaStore.Images.Media.DATA };
                final Cursor cursor = context.getContentResolver().query(currentPictureUri, filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            retFilePath = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }

        return retFilePath;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and
     * outHeight. The second decodes the pixels with inSampleSize set to the larger of the two
     * ratios, rounded up. For example, a 4000x3000 image with limits 800x500 gives ratios 5 and 6,
     * so inSampleSize is 6. maxWidth and maxHeight must be positive.
     */
    public final static Bitmap shrinkBitmap(final File imgFile, final int maxWidth, final int maxHeight) {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;

        decodeFileToBitmap(imgFile, bmpFactoryOptions);

        final int heightRatio = (int)Math.ceil((float)bmpFactoryOptions.outHeight / (float)maxHeight);
        final int widthRatio = (int)Math.ceil((float)bmpFactoryOptions.outWidth / (float)maxWidth);

        // When both ratios are 1 or less the image already fits, and the default sample size keeps
        // it at full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        // This must be reset; otherwise the second decode again fills only the bounds and returns
        // no bitmap.
        bmpFactoryOptions.inJustDecodeBounds = false;

        return decodeFileToBitmap(imgFile, bmpFactoryOptions);
    }

    /**
     * Returns null when the file is null, missing or not a regular file, or when decoding throws.
     * Errors such as OutOfMemoryError are caught too and also give null.
     */
    public final static Bitmap decodeFileToBitmap(final File imgFile, final BitmapFactory.Options bmpFactoryOptions) {

        Bitmap retBmp = null;
        if (imgFile != null && imgFile.isFile()) {
            try {
                retBmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmpFactoryOptions);
            } catch (final Exception ex) {
                ex.printStackTrace();
                // A garbage collection is requested only after an Exception, not after an Error.
                System.gc();
            } catch (final Error err) {
                err.printStackTrace();
            }
        }
        return retBmp;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other tag value, a missing tag,
     * or a file that ExifInterface cannot read gives -1, which the bitmap loaders treat as no
     * rotation.
     */
    public static int getPictureOrientation(final String imagePath) {

        int rotate = -1;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }


        } catch (final Exception e) {
            e.printStackTrace();
        }

        return rotate;
    }

	/**
	 * resize a bitmap, keeping its ratio, so that it covers the dimension width and height
	 * 
	 * @param bitmap
	 *            : the bitmap to resize
	 * @param width
	 *            : the width the bitmap should have at minimum size
	 * @param height
	 *            : the height the bitmap should have at minimum size
	 * @return the resized bitmap
	 */
	public final synchronized static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// Locks the bitmap as well as the class, so calls on the same bitmap are serialized with
		// any other code synchronized on that bitmap.
		synchronized (bitmap) {
			Bitmap resizedBitmap = bitmap;
			if (bitmap != null) {
				float scaleWidth = ((float) width) / (float) bitmap.getWidth();
				float scaleHeight = ((float) height) / (float) bitmap.getHeight();
				// Taking the larger ratio makes both sides reach at least the target, so the
				// result covers it and may exceed it on one side. For example, 200x100 to 300x300
				// gives ratios 1.5 and 3, so the scale is 3 and the result is 600x300.
				float scale = scaleWidth;
				if (scaleHeight > scaleWidth) {
					scale = scaleHeight;
				}

				// A zero or negative target makes the scale non-positive, and the original bitmap
				// is returned unchanged. The original is also returned when scaling runs out of
				// memory.
				if (scale > 0f) {
					// The casts truncate, so a side computed as 299.99 becomes 299.
					int finalheight = (int) ((double) bitmap.getHeight() * scale);
					int finalwidth = (int) ((double) bitmap.getWidth() * scale);

					try {
						resizedBitmap = Bitmap.createScaledBitmap(bitmap, finalwidth, finalheight, true);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			}
			return resizedBitmap;
		}
	}

	/**
	 * crop a Bitmap to center it on the dimension width and height and keep the ratio
	 * 
	 * @param bmp
	 *            : the bitmap to crop
	 * @param width
	 *            : the width of the cropped bitmap
	 * @param height
	 *            : the height of the cropped bitmap
	 * @return the cropped bitmap
	 */
	public static Bitmap cropBitmap(Bitmap bmp, int width, int height) {
		Bitmap bmOverlay = null;
        if (bmp != null) {
        	// extractThumbnail scales the bitmap to cover width by height and crops the centre to
        	// exactly that size. A null bmp gives null.
        	bmOverlay = ThumbnailUtils.extractThumbnail(bmp, width, height);
        }
		return bmOverlay;
	}
	
	/**
	 * write an object in a file to be read later
	 * @param file the file to write to
	 * @param obj the object to write
	 * @return true if the object was written
	 */
	public final static boolean objectToFile(File file, Serializable obj) {
	    // Writes obj to the file with Java serialization, replacing any previous content. Returns
	    // false when the file or obj is null, when the file cannot be opened, or when writeObject
	    // throws, for example for a field whose type is not Serializable.
	    boolean bRet = false;
		if (file != null && obj != null) {
		    ObjectOutput out;
            try {
                out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                try {
                    out.writeObject(obj);
                    bRet = true;
                } catch (final IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // Closing also flushes the buffered bytes to the file.
                        out.close();
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }    
            } catch (IOException e) {
                e.printStackTrace();
            }                        
		}
		return bRet;
	}
	
	/**
	 * retrieve an object from a file (the ones written by objectToFile)
	 * @param filePath the file from which the object is going to be read
	 * @return the object
	 */
	public final static Serializable fileToObject(final String filePath) {
	    // Delegates to the File overload. filePath must not be null, since new File(null) throws.
	    return fileToObject(new File(filePath));
	}
	
	/**
	 * Reads one object written by objectToFile. Returns null when the file is null or missing,
	 * when it cannot be opened or read, or when it names a class that cannot be loaded.
	 */
	public final static Serializable fileToObject(final File file) {
		Serializable oRet = null;
		if (file != null && file.exists()) {
			ObjectInput in;
            try {
                in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                try {
                    oRet = (Serializable) in.readObject();           
                } catch (final ClassNotFoundException ex) {
                    ex.printStackTrace();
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
		return oRet;
	}

    /**
     * Appends data to the end of the file, creating the file if absent, and encodes it with the
     * platform default charset. A null file or null data, or any IO failure, is printed and
     * otherwise ignored.
     */
    public static void appendInFile(String data, File dataFile) {

        try {
            if (!dataFile.exists()) {
                dataFile.createNewFile();
            }
            // The true flag opens the file in append mode, so existing content is kept.
            BufferedWriter buf = new BufferedWriter(new FileWriter(dataFile, true));
            try {
                buf.write(data);

                buf.flush();
            } finally {
                buf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
