package net.elvotro.jinjin.rd_app.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import net.elvotro.jinjin.rd_app.common.Constants;

/**
 * 파일 관련 utility 입니다.
 */
public class FileUtil{

	private static final String CLASS = "FileUtil";

	//로그 파일 필터
	private static FilenameFilter filter = new FilenameFilter() {

		public boolean accept(File directory, String fileName) {
			if(fileName.startsWith("RD_Home_log_")) return true;
			else return false;
		}
	};

	/**Asset에서 json파일을 가져오는 함수*/
	public static String AssetJsonFile(Context ctx, String filename) throws IOException {
		// The buffer is sized from available() and filled by a single read. The bytes are decoded
		// with the platform default charset.
		InputStream is = ctx.getAssets().open(filename);
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();
		return new String(buffer);
	}


	/**디렉토리 생성
	 * @param sDir   the dir
	 * @return the File
	 */
	public static File makeDirectory(String sDir) {
		// Existing directories are returned as they are. mkdirs() also creates missing parents,
		// and its result is not checked.
		File dir = new File(sDir);
		if (!dir.exists()) {
			dir.mkdirs();
			Log.i(CLASS, "Make Direcotyr OK");
		} else {
			Log.i(CLASS, "Direcotyr Exists");
		}

		return dir;
	}

	/**File 생성
	 * @param dir   the dir 파일이 들어갈 경로
	 * @param fileName   Nthe fileName
	 * @return the File
	 */
	public static File makeFile(File dir, String fileName) {
		File file = null;
		boolean isSuccess = false;
		if (dir.isDirectory()) {
			file = new File(dir, fileName);
			if (file != null && !file.exists()) {
				DLog.i(CLASS, "!file.exists");
				try {
					isSuccess = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					DLog.i(CLASS, "파일생성 여부 = " + isSuccess);
				}
			} else {
				DLog.i(CLASS, "file.exists");
			}
		}

		return file;
	}

	/**파일 절대 경로
	 * @param  file   the file
	 * @return String   the String
	 */
	public static String getAbsolutePath(File file) {
		String absolutePath = "";
		absolutePath += file.getAbsolutePath();

		return absolutePath;
	}

	/**파일 삭제
	 * @param  file   the file
	 * @return the boolean
	 */
	public static boolean deleteFile(File file) {
		boolean result = false;

		// True means the file existed when checked. The return value of delete() is not used.
		if (file != null && file.exists()) {
			file.delete();
			result = true;
		} else {
			result = false;
		}
		DLog.v(CLASS, "File Delete Result : "+ result);
		return result;
	}

	/**파일 삭제	 * @param path
	 * @return the boolean
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return deleteFile(file);
	}

	/**파일 유무 확인
	 * @param  file   the file
	 * @return the boolean
	 */
	public static boolean isFile(File file) {
		boolean result = false;

		if (file != null && file.exists() && file.isFile()) {
			result = true;
		}

		return result;
	}

	/**디렉토리 유무 확인	 * @param  file   the file
	 * @return the boolean
	 */
	public static boolean isDirectory(File file) {
		boolean result = false;

		if (file != null && file.isDirectory()) {
			result = true;
		}

		return result;
	}

	/**파일 유무 확인	 * @param  file   the file
	 * @return the boolean
	 */
	public static boolean isFileExist(File file) {
		boolean result = false;

		// This is also true for directories. Use isFile() when only regular files should count.
		if (file != null && file.exists()) {
			result = true;
		}

		return result;
	}


	/**파일 유무 확인	 * @param  path   the path
	 * @return the boolean
	 */
	public static boolean isFileExist(String path) {
		File file = new File(path);
		return isFileExist(file);
	}


	/**파일 이름 변경
	 * @param  before   the before
	 * @param  after    the after
	 * @return the boolean
	 */
	public static boolean reNameFile(File before, File after) {
		boolean result = false;

		if (before != null && before.exists()) {
			// Returns false when the source is missing, otherwise whatever renameTo() reports.
			result = before.renameTo(after);
		}

		return result;
	}


	/**디렉토리 내 파일 이름 리스트
	 * @param  dir  the dir
	 * @return the string []
	 */
	public static String [] getList(File dir) {
		String [] lists = null;

		// Null when dir is null or missing. list() itself gives null for a path that is not a
		// directory.
		if (dir != null && dir.exists()) {
			lists = dir.list();
		}

		return lists;
	}


	/**파일에 쓰기
	 * @param  file   the file
	 * @param  bytes  the bytes
	 * @return the boolean
	 */
	public static boolean writeFile(File file, byte []bytes) {
		boolean result = false;

		// The file must already exist. Opening it without append replaces its previous contents.
		if (file != null && file.exists() && bytes != null) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				try {
					fos.write(bytes);
					fos.flush();
					fos.close();
					result = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**파일 읽기
	 * @param  file   the file
	 */
	public static void readFile(File file) {
		if (file != null && file.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream (file);
				// Every byte is logged as a decimal number and nothing is returned.
				byte [] bytes = new byte[(int)file.length()];
				fis.read(bytes);
				for (int i = 0; i < file.length(); i++) {
					DLog.d(CLASS, bytes[i] +"");
				}
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**파일 읽기
	 * @param  path   the path
	 * @throws IOException   the IOException
	 */
	public static String readFile(String path) throws IOException {
		BufferedReader bufreader = null;
		String line = "";
		String returnString = "";
		if (path != null && isFileExist(path)) {
			try{
				FileInputStream fis = new FileInputStream(path);
				bufreader = new BufferedReader(new InputStreamReader(fis));

				// readLine() drops line terminators, so the lines are joined with no separator. A
				// missing file yields "".
				while ((line = bufreader.readLine()) != null) {
					returnString += line;
				}
				bufreader.close();
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}
		}
		return returnString;
	}

	/**파일 복사
	 * @param  sourceFile    the sourceFile 소스 파일
	 * @param  destFile    the destFile 대상 파일명(변경)
	 * @return the boolean
	 */
	public static boolean copyFile(File sourceFile, String destFile) {
		boolean result = false;

		if (sourceFile != null && sourceFile.exists()) {

			try {
				FileInputStream fis = new FileInputStream(sourceFile);
				FileOutputStream fos = new FileOutputStream(destFile);
				// The file is copied in 1024-byte chunks. A 2,500-byte file is read as 1024, 1024
				// and 452 bytes.
				int nBuffersize = 1024;
				byte[] buffer = new byte[nBuffersize];
				int rd;
				while ( (rd = fis.read( buffer, 0, nBuffersize )) != -1 ) {
					fos.write( buffer, 0, rd );
				}

				fos.close();
				fis.close();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}


	/**로그 기록 로그
	 * @param  Message    the Message
	 */
	public static void appendLog(String Message){
		Util util = new Util();
		//로그 파일이 들어갈 공간 생성
		File dir = makeDirectory(Constants.PATH_DOWNLOADTEMP);

		//로그 파일 생성
		File file = new File(dir + "/RD_Home_log_" + util.getTodayDate() + ".txt");

		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//true = 이어쓰기, false = 새로쓰기
		//로그 기록
		BufferedWriter bufWriter;
        try {
            // The file is reopened for every message and closed right after. Each line is
            // "<getNowDate(null)> : <Message>".
            bufWriter = new BufferedWriter(new FileWriter(file, true));
            bufWriter.append(util.getNowDate(null) + " : " +Message);
            bufWriter.newLine();
            bufWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


	/**Img 복사 (온라인 이미지)
	 * @param  f    the f
	 * @param  context    the Context
	 * @return String     the returnImgUrl
	 */
	public static String saveOnlineImgToGallery(File f, Context context) {
		String folderName = makeDirectory(Constants.PATH_DOWNLOAD).toString();
		String saveFileName = folderName + "/" + makeFileName("jpg");



		String returnImgUrl = null;
		// The source file is deleted only when copyFile reports true. When the source is missing,
		// null is returned.
		if(copyFile(f, saveFileName)){
			deleteFile(f);
			returnImgUrl = addImageToGallery(saveFileName, context);
		}
        return returnImgUrl;
    }

	/**Img 복사 (비트맵 이미지)
	 * @param  img    the img
	 * @param  context    the context
	 * @return String       the returnImgUrl
	 */
	public static String saveBitmapImgToGallery(Bitmap img, Context context) {
    	String folderName = makeDirectory(Constants.PATH_DOWNLOAD).toString();

		String saveFileName = folderName + "/" + makeFileName("jpg");

		try {
			FileOutputStream fos = new FileOutputStream(saveFileName);

			BufferedOutputStream bos = new BufferedOutputStream(fos);

			// The JPEG is written at quality 100 into the download folder.
			img.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			bos.flush();
			bos.close();

		} catch (IOException e) {
			DLog.w("TAG", "Error saving image file: " + e.getMessage());
			return null;
		}

        return addImageToGallery(saveFileName, context);
	}

	/**Img 갤러리에 붙이기
	 * @param  filepath    the filepath
	 * @param  context    the Context
	 * @return String       the returnImgUrl
	 */
	public static String addImageToGallery(String filepath, Context context) {
		String returnImgUrl = null;

        ContentValues values = new ContentValues();

        // DATE_TAKEN is the insert time in milliseconds, not the time the photo was taken.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The MIME type is fixed to image/jpeg, so callers pass JPEG files.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filepath);

		// The result is the content URI string of the new MediaStore row, null when none was made.
		Uri inserted = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		returnImgUrl = inserted == null ? null : inserted.toString();

        return returnImgUrl;
    }



   /**파일이름 생성
	 * @param  extension    the extension
	 */
	public static String makeFileName(String extension){
		// A random UUID keeps names from colliding, for example "<uuid>.jpg".
		return UUID.randomUUID().toString()+"."+extension;
	}



	/**
	 * Log files are moved from PATH_SDCARD into PATH_DOWNLOADTEMP, and log files older than the
	 * cutoff are deleted from both places.
	 */
	public static void delLogFile(){
		Util util = new Util() ;
		try {
			//7일 전의 로그
			String sDefaultDate = util.getDateAdd(-7,"yyyyMMdd");
			DLog.v("sDefaultDate = " + sDefaultDate);
			//SD카드에 저장된 로그 체크
			File [] list = new File(Constants.PATH_SDCARD).listFiles(filter);
			for(int i=0;i<list.length;i++){
				// Name characters 12 to 19 (the yyyyMMdd after "RD_Home_log_") are read as a number
				// and compared with the yyyyMMdd cutoff. Smaller means older.
				if(util.null2Long(list[i].getName().toString().substring(12, 20))<util.null2Long(sDefaultDate)){
					DLog.v(Constants.PATH_SDCARD+"/"+list[i].getName().toString());
					deleteFile(new File(Constants.PATH_SDCARD+"/"+list[i].getName().toString()));
				}else{
					// Files on or after the cutoff are copied to the temp folder and, once copied,
					// removed from the SD card.
					if (copyFile(new File(Constants.PATH_SDCARD+"/"+list[i].getName().toString()), Constants.PATH_DOWNLOADTEMP+"/"+list[i].getName().toString()))
						deleteFile(new File(Constants.PATH_SDCARD+"/"+list[i].getName().toString()));
				}
			}

			// The temp folder is pruned by the same date rule, including files that were moved
			// there earlier.
			list = new File(Constants.PATH_DOWNLOADTEMP).listFiles(filter);
			for(int i=0;i<list.length;i++){
				DLog.v(list[i].getName().toString().substring(12, 20));
				DLog.v(Constants.PATH_DOWNLOADTEMP+"/"+list[i].getName().toString());
				if(util.null2Long(list[i].getName().toString().substring(12, 20))<util.null2Long(sDefaultDate)){
					deleteFile(new File(Constants.PATH_DOWNLOADTEMP+"/"+list[i].getName().toString()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
