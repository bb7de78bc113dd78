/*
 * Static helpers for files under external storage: existence checks, creating folders and empty
 * files, deleting single files or a folder's direct children, copying files in 1024-byte chunks
 * and reading a file into a byte array. Paths are built by string concatenation, so callers must
 * supply trailing separators where a method appends a file name. The photo folder path joins the
 * storage root with a folder name that the PATH enum reads from the params.properties asset on
 * every call. fnSaveImage chains these helpers: it creates the photo folder, builds the .jpg path
 * and creates an empty file there.
 */
package pe.com.selnelia._deprecated;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SDMemoryCard {

    /**
     * Delegates to leer_rutas: type 10 gives the LOG subfolder, 11 the Foto subfolder, any other
     * value the base folder.
     */
    public static String Ruta(int ptTipo) {
        return leer_rutas(ptTipo);
    }

    /**
     * The match is a substring test on entry names: "123" matches "a123.txt". list() is called
     * again on each pass. A path that is not a directory gives false.
     */
    public static boolean buscarCoincidenciaFile(String ptPath, String ptNombre) {
        boolean ltResultado = false;
        File mFile = new File(ptPath);
        if (mFile.isDirectory()) {
            for (int i = 0; i < mFile.list().length; i++) {
                if (mFile.list()[i].contains(ptNombre)) {
                    ltResultado = true;
                    break;
                }
            }
        }
        return ltResultado;
    }

    /**
     * mkdirs also creates any missing parent folders; its result is not checked.
     */
    public static void crearDirectorio(String ptPath) {
        File mFile = new File(ptPath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    /**
     * An existing file is left untouched and only a missing one is created empty; either way the
     * Uri points to the path. createNewFile throws IOException when the parent folder is missing,
     * which is why fnSaveImage creates the folder first.
     */
    public static Uri createFile(String ptPath) throws IOException {
        File fileSave = new File(ptPath);
        if (!existeFile(ptPath)) {
            fileSave.createNewFile();
        }
        return Uri.fromFile(fileSave);
    }

    public static void eliminarFile(String ptPath) {
        File fileSave = new File(ptPath);
        if (fileSave.exists()) {
            fileSave.delete();
        }
    }

    /**
     * Returns true whenever the file existed, whatever delete itself returns.
     */
    public static boolean eliminarFile2(String ptPath) {

        File fileSave = new File(ptPath);
        if (fileSave.exists()) {
            fileSave.delete();
            return true;
        }
        return false;
    }

    /**
     * Deletes the file whose name has the smallest integer before its first dot: with 5.txt and
     * 12.txt, temp becomes 5 and ptPath + "5.txt" is removed. ptPath must end with a separator. A
     * name without a numeric prefix makes parseInt throw NumberFormatException. In an empty folder
     * temp stays 99999999, so deletion is attempted on that name.
     */
    public static void eliminarFileOld(String ptPath) {
        File fileSave = new File(ptPath);
        if (fileSave.exists() && fileSave.isDirectory()) {
            File[] mFileTemp = getFilesDirectorio(ptPath);
            String[] tempNombre;
            int temp = 99999999;
            for (int a = 0; a < mFileTemp.length; a++) {
                tempNombre = mFileTemp[a].getName().split("\\.");
                if (Integer.parseInt(tempNombre[0]) < temp) {
                    temp = Integer.parseInt(tempNombre[0]);
                }
            }
            eliminarFile(ptPath + String.valueOf(temp) + ".txt");
        }
    }

    /**
     * Only direct children are deleted; File.delete fails on a subfolder that still has contents.
     */
    public static void eliminarFilesToDirectory(String ptPath) {
        File fileSave = new File(ptPath);
        if (fileSave.exists() && fileSave.isDirectory()) {
            File[] mFileTemp = getFilesDirectorio(ptPath);
            for (int a = 0; a < mFileTemp.length; a++) {
                mFileTemp[a].delete();
            }
        }
    }

    /**
     * getEncodedPath keeps percent escapes, so a Uri with escaped characters maps to a path that
     * still contains them.
     */
    public static boolean existeFile(Uri puUri) {
        File logFile = new File(puUri.getEncodedPath());
        return logFile.exists();
    }

    public static boolean existeFile(String ptPath) {
        File logFile = new File(ptPath);
        return logFile.exists();
    }

    /**
     * The third argument is the folder that is created before copying. Nothing is copied unless
     * both paths are non-null and the source exists. An IOException is printed rather than thrown.
     */
    public static void fileCopy(String ptPathFileOrig, String ptPathFileCopy, String pNameFileCopyFolder) {
        if (ptPathFileOrig != null && ptPathFileCopy != null) {
            try {
                if (new File(ptPathFileOrig).exists()) {
                    File CarpetaFoto = new File(pNameFileCopyFolder);
                    CarpetaFoto.mkdirs();
                    File logFile = new File(ptPathFileCopy);
                    logFile.createNewFile();
                    InputStream in = new FileInputStream(ptPathFileOrig);
                    OutputStream out = new FileOutputStream(ptPathFileCopy);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Returns null when any step fails. The file is created empty and is meant to be filled by
     * whoever receives the Uri.
     */
    public static Uri fnSaveImage(String nomInformacion, Context ptActivity) {
        Uri mUriImage = null;
        try {
            SDMemoryCard.crearDirectorio(SDMemoryCard.getPathPhoto(ptActivity));
            String nomImagen = SDMemoryCard.getPathPhoto(ptActivity) + "/"
                    + nomInformacion + ".jpg";
            mUriImage = createFile(nomImagen);
            Log.v("XXX", "ruta de la foto" + nomImagen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUriImage;
    }

    /**
     * The copy's name is the text before the first dot plus pNameExtension: "foto.v1.jpg" with
     * ".png" gives "foto.png". Both folder arguments must end with a separator. Only that new name
     * is returned, not the full path.
     */
    public static String generarCopiaFile(String ptPath, String ptNameFile, String ptPathNameCopy, String pNameExtension) throws Exception {
        String rutaNueva;
        String[] aSaveName = ptNameFile.split("\\.");
        rutaNueva = aSaveName[0] + pNameExtension;

        crearDirectorio(ptPathNameCopy);
        File ldPathNuevo = new File(ptPathNameCopy + rutaNueva);

        if (!ldPathNuevo.exists())
            ldPathNuevo.createNewFile();

        FileOutputStream fos = new FileOutputStream(ldPathNuevo);

        File laFile = new File(ptPath + ptNameFile);
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(laFile));

        BufferedOutputStream writer = new BufferedOutputStream(fos);

        try {
            byte[] buff = new byte[1024];
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = reader.read(buff)) != -1) {
                writer.write(buff, 0, bytesRead);
            }
            // The buffered writer is flushed so its last bytes reach fos before fos is closed in
            // the finally block.
            writer.flush();
        } finally {
            fos.close();
            reader.close();
        }
        return rutaNueva;
    }

    /**
     * Returns null for a directory or a missing path.
     */
    public static File getFile(String ptPath) {
        File mFile = new File(ptPath);
        if (mFile.isFile()) {
            return mFile;
        }
        return null;
    }

    public static Uri getFileUri(String ptPath) {
        Uri mUri;
        File mFile = getFile(ptPath);
        if (mFile != null) {
            mUri = Uri.fromFile(mFile);
            return mUri;
        }
        return null;
    }

    /**
     * Returns null when the path is not a directory; both deleting methods check isDirectory
     * before calling it.
     */
    public static File[] getFilesDirectorio(String ptPath) {
        File mFile = new File(ptPath);
        if (mFile.isDirectory()) {
            return mFile.listFiles();
        }
        return null;
    }

    public static String[] getNameFilesDirectorio(String ptPath) {
        File mFile = new File(ptPath);
        if (mFile.isDirectory()) {

            return mFile.list();
        }
        return null;
    }

    /**
     * getFolder reloads the properties asset on each call, so this method reads it twice: once for
     * the log and once for the result.
     */
    public static String getPathPhoto(Context ptContext) throws Exception {
        Log.i("getPathPhoto", PATH.PATH_PHOTO_APP.getRootPath()+ "/" + PATH.PATH_PHOTO_APP.getFolder(ptContext));

        return PATH.PATH_PHOTO_APP.getRootPath()+ "/" + PATH.PATH_PHOTO_APP.getFolder(ptContext);
    }

    /**
     * Builds the same path that fnSaveImage creates for nameFoto.
     */
    public static String getPathPhotoFile(String nameFoto, Context ptContext){
        Log.i("getPathPhotoFile",
                PATH.PATH_PHOTO_APP.getRootPath()+ "/" + PATH.PATH_PHOTO_APP.getFolder(ptContext) + "/" + nameFoto + ".jpg");
        return  PATH.PATH_PHOTO_APP.getRootPath()+ "/" + PATH.PATH_PHOTO_APP.getFolder(ptContext) + "/" + nameFoto + ".jpg";
    }

    /**
     * Returns the byte length as a double, or 0 for a missing path or a directory.
     */
    public static double getSizeFile(String ptFile) {
        File mFile = new File(ptFile);
        if (mFile != null && mFile.exists() && mFile.isFile()) {
            return mFile.length();
        }
        return 0;
    }

    /**
     * Each chunk is sized by available(), capped at 1048576 bytes. When available() reports 0, a
     * read of length 0 returns 0 and the loop ends. The stream is closed in finally, even when
     * reading throws.
     */
    public static byte[] leerImagen(String pstrUrlImagen)
            throws IOException {

        FileInputStream fin = new FileInputStream(
                new File(pstrUrlImagen));
        try {
        // (1048576=1024*1024)
        int lngContImagen = Math.min(fin.available(),
                (1048576));
        byte[] bufImagen = new byte[lngContImagen];
        int leidos = fin.read(bufImagen, 0, lngContImagen);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (leidos > 0) {
            bos.write(bufImagen, 0, lngContImagen);
            lngContImagen = Math.min(fin.available(),
                    (1048576));
            leidos = fin.read(bufImagen, 0, lngContImagen);
        }

        return bos.toByteArray();
        } finally {
            fin.close();
        }
    }


    /**
     * The base folder ends with a slash and the LOG and Foto suffixes start with one, so those
     * results contain "//".
     */
    private static String leer_rutas(int ptTipo) {
        String ruta = Environment.getExternalStorageDirectory() + "/DemoApp/fieldapp/";

        try {
            return ruta + (ptTipo == 10 ? "/LOG/" : ptTipo == 11 ? "/Foto/" : "");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Both constants use the external storage root. PATH_PHOTO_APP's folder is replaced whenever
     * getFolder runs.
     */
    public enum PATH {
        DEFAULT_PATH(Environment.getExternalStorageDirectory().toString(), ""),
        PATH_PHOTO_APP(Environment.getExternalStorageDirectory().toString(), "AloApp");

        private String rootPath;
        private String folder;

        PATH(String rootPath, String folder) {
            this.rootPath = rootPath;
            this.folder = folder;
        }

        /**
         * Loads FOLDER_APP from the params.properties asset on each call and stores it in the
         * shared enum field. A missing key sets folder to null. A load failure is logged and keeps
         * the previous value.
         */
        public String getFolder(Context context)  {
            try {
                 /*leer properties*/
                Properties properties = new Properties();
                properties.load(context.getAssets().open("params.properties"));
                folder = properties.getProperty("FOLDER_APP");
            } catch (Exception ex) {
                Log.e("FOLDER_APP", "Error read properties");
                ex.printStackTrace();
            }
            return folder;
        }

        public String getRootPath() {
            return rootPath;
        }
    }
}
