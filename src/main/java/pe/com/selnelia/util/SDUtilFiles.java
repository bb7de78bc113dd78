/*
 * Static helpers that create a directory tree or delete a file, and report the outcome as a
 * boolean instead of throwing.
 */
package pe.com.selnelia.util;

import java.io.File;

public class SDUtilFiles {

	public static boolean createDirectory(File directory){
		boolean isOK = true;
		try{
            // mkdirs returns false when the directory already exists, so that case still counts as
            // success here.
            if(!directory.mkdirs()) {
                if(!directory.isDirectory()) {
                    throw new Exception(String.format("Directory could not be created. Path: %s", directory.getAbsolutePath()));
                }
            }
		}catch (Exception e) {
			isOK = false;
		}
		return isOK;
	}	
	public static boolean delete(File file){
		boolean isOK = true;
		try{
            // A false from delete still counts as success when the path no longer exists.
            if(!file.delete()) {
                if(file.exists()) {
                    throw new Exception(String.format("File could not be deleted. Path: %s", file.getAbsolutePath()));
                }
            }
		}catch (Exception e) {
			isOK = false;
		}
		return isOK;
	}		
	
	public static boolean delete(String file){
		return SDUtilFiles.delete(new File(file));
	}
    
}
