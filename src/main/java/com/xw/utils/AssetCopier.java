/*
 * Copies the files listed directly under an asset folder into a directory on disk, one at a time
 * through a shared 1 KB buffer. If the destination directory has to be created, every listed file
 * is copied. If it already exists, only files missing on disk are copied, so existing files are
 * never overwritten.
 */
package com.xw.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    public static void copyAssets(AssetManager am, String sourceDir, String destDir) {  
        boolean shouldCopyAll = false;
        
        File filePath = new File(destDir);
        if( !filePath.exists() ){
            if (filePath.mkdirs()) {
                shouldCopyAll = true;
            }
            else {
                // If the directory cannot be created, nothing is copied and the method returns
                // silently.
                return;
            }
        }
        
        String[] fileNames = null;
        try {
            // AssetManager.list returns only the names one level below sourceDir. A name that is
            // itself a folder fails in am.open and lands in the catch.
            fileNames = am.list(sourceDir);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        byte[] buffer = new byte[1024];
        
        for( int i = 0; i < fileNames.length; i++ ){
            if (shouldCopyAll) {
                try {
                    InputStream in = am.open(sourceDir + "/" + fileNames[i]);
                    OutputStream out =  new FileOutputStream(destDir + "/" + fileNames[i]);
                    
                    int nBytesRead;
                    while ((nBytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, nBytesRead);
                    }

                    in.close();
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partly written file is deleted so that a later call, finding the
                    // directory present, treats the file as missing and copies it again.
                    new File(destDir + "/" + fileNames[i]).delete();
                }
            }
            else {
                File destFile = new File( destDir + "/" + fileNames[i]);
                if( !destFile.exists() ){
                    try {
                        InputStream in = am.open(sourceDir + "/" + fileNames[i]);
                        OutputStream out =  new FileOutputStream(destDir + "/" + fileNames[i]);

                        int read;
                        while((read = in.read(buffer)) != -1){
                          out.write(buffer, 0, read);
                        }

                        in.close();
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
            }  
        }
        return;
    }    
}
