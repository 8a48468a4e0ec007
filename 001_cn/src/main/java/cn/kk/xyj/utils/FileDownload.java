/*
 * Resumable download of one file to storePath. Progress is kept in two static counters and also
 * persisted as integers under DOWNLOAD_LENGTH and FILE_LENGTH. download(path) reads the server's
 * content length, sizes the local file to match, and clears saved progress when sizes disagree.
 * download(url, ...) then requests a byte range from the saved offset and writes into the file in
 * place. The getters turn the counters into a percentage, KB text and MB text.
 */
package cn.kk.xyj.utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具类
 */
public class FileDownload{
	public static final String DOWNLOAD_LENGTH="DOWNLOAD_LENGTH";
	public static final String FILE_LENGTH="FILE_LENGTH";
	
	/**
	 * With this default of 100 and nothing downloaded, getProcess reports 0. The resets below
	 * restore the same value.
	 */
	private static int remoteFileLength=100;//远程文件大小
	private static int currentFileLength=0;//当前已下载文件大小
	public static final String downloadPath=Database.download_reszip;
	public static final String storePath=FileUtils.getFileRoot()+"res.zip";
	
	public static int getNeedDownloadSize(){
		return remoteFileLength-currentFileLength;
	}
	
	public static int getProcess(){
		int process;
		if(remoteFileLength==0){
			process=0;
		}else{
			// Percentage of bytes written, capped at 99: 512000 of 1024000 gives 50, and a
			// finished download still reads 99.
			process=(currentFileLength*100/remoteFileLength);
			if(process>=100){
				process=99;
			}
		}
		return process;
	}
	
	public static String getDownloadDetail(){
		return currentFileLength/1024+"K/"+remoteFileLength/1024+"K";
	}
	
	public static String getNeedDownloadInfo(){
		// Remaining bytes in megabytes to one decimal place: 3145728 bytes becomes 3.0M.
		String size= String.format("%.1f",getNeedDownloadSize()/1024f/1024f)+"M";
		return size;
	}
	
	public static void main(String[] args) throws Exception {
		download(downloadPath);
	}
	
	public static void setFileInfo(String path){
		currentFileLength=Database.shareOperate.getIntFormShare(DOWNLOAD_LENGTH,0);
		remoteFileLength=Database.shareOperate.getIntFormShare(FILE_LENGTH,100);
		URL url;
		try {
			url = new URL(path);
			HttpURLConnection conn= (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			int length = conn.getContentLength();
			// getContentLength returns -1 when the server sends no length. Any change from the
			// saved length discards saved progress and stores the new length.
			if(length!=remoteFileLength){
				currentFileLength=0;
				remoteFileLength=length;
				Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH,0);
				Database.shareOperate.submitIntToShare(FILE_LENGTH,remoteFileLength);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void resetDownloadInfo(){
		currentFileLength=0;
		remoteFileLength=100;
		Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH,0);
		Database.shareOperate.submitIntToShare(FILE_LENGTH,100);
	}
	public static void resetCurrentInfo(int current){
		currentFileLength=current;
		Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH,current);
	}
	public static void resetRemoteFileInfo(int remote){
		remoteFileLength=remote;
		Database.shareOperate.submitIntToShare(FILE_LENGTH,remote);
	}

	public static String getFilename(String path) {
		// Returns the text after the last slash; a path without a slash comes back whole.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static void download(String path) throws Exception {
		String filename = storePath;
		File saveFile = new File(filename);
		// With no local file, saved progress has nothing to resume into, so both counters are
		// reset.
		if(!saveFile.exists()){
			resetDownloadInfo();
		}
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);
		remoteFileLength=conn.getContentLength();
		RandomAccessFile accessFile = new RandomAccessFile(saveFile, "rwd");
		// A local file of a different size cannot match the saved offset, so the offset is cleared
		// before the file is resized. It is then read back from storage, and reads 0 after either
		// reset.
		if(accessFile.length()!=remoteFileLength){
			resetCurrentInfo(0);
		}
		accessFile.setLength(remoteFileLength);
		accessFile.close();
		currentFileLength=Database.shareOperate.getIntFormShare(DOWNLOAD_LENGTH,0);
		download(url, saveFile, currentFileLength, remoteFileLength);
	}
	
	/**
	 * 断点续传：从startPosition开始下载并写入文件，定期保存已下载长度
	 */
	public static void download(URL url, File saveFile, int startPosition, int endPosition) throws Exception{
		RandomAccessFile accessFile = new RandomAccessFile(saveFile, "rwd");
		accessFile.seek(startPosition);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
		InputStream inStream = conn.getInputStream();
		// When resuming, a response other than 206 Partial Content means the server sent the whole
		// body, so writing restarts at byte 0.
		if(startPosition>0 && conn.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL){
			startPosition=0;
			accessFile.seek(0);
		}
		byte[] buffer = new byte[1024*4];
		int len = 0;
		int curPosition = startPosition;
		int count=0;
		while( (len = inStream.read(buffer)) != -1){
			accessFile.write(buffer, 0, len);
			curPosition = curPosition + len;
			currentFileLength=curPosition;
			count++;
			// Progress is saved after about 100 reads of up to 4 KB each. count%=100 leaves count
			// at 1, so later saves come every 100 reads.
			if(count>100){
				count%=100;
				System.out.println("curPosition = "+currentFileLength+" 已下载 "+(currentFileLength/1024)+"K");
				Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH,currentFileLength);
			}
		}
		// A final save leaves DOWNLOAD_LENGTH at the last byte position written.
		Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH,currentFileLength);
		System.out.println("文件已下载完成");
		inStream.close();
		accessFile.close();
	}
}
