/*
 * Parses a map record from an input stream, copies it into a file named by id under the file
 * root's mapfile directory, and can later reload that file. Both paths fill the four SceneData
 * arrays of a MapFile and cache it in Database.currMapFile by id. readMapFile expects the file
 * that readAndSaveMapFile wrote. That file has the stream's layout without the leading short. Any
 * exception is logged and gives null.
 */
package cn.kk.xyj.utils;

import android.util.Log;

import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.SceneData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MapUtils {

		public static void saveMapFile(DataInputStream dis, Short id){
			
		}
		
		/**
		 * Reuses the cached MapFile for id when one exists, so its arrays are replaced in place.
		 * The file is written in the same order the fields are read, and each value is taken from
		 * dis before it is written, which keeps the two layouts aligned field by field.
		 */
		public static MapFile readAndSaveMapFile(DataInputStream dis,Short id){
			try{
				MapFile mf = Database.currMapFile.get(id);
				if(mf == null){
					mf = new MapFile();
				}
				// If a plain file sits at the mapfile path, it is deleted so the directory can be
				// created; otherwise the FileOutputStream below could not open a file inside it.
				File file1 = new File(FileUtils.getFileRoot()+"mapfile/");
				if(!file1.exists()){
					file1.mkdirs();
				}else if(!file1.isDirectory()){
					file1.delete();
					file1.mkdirs();
				}
				File file = new File(FileUtils.getFileRoot()+"mapfile/"+id+".map");
				DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
				// the leading short is not copied to the local file
				dis.readShort();
				/*地图编号:int*/int var = dis.readInt();
				// The map number and name are only logged and copied to the file; they are not
				// stored in mf.
				dos.writeInt(var);
				String str = dis.readUTF();
				dos.writeUTF(str);
				Log.d("地图编号",var+"");
				Log.d("地图名称",str);
				// The two shorts after the name are copied to the file but not kept in the
				// MapFile; readMapFile skips them.
				var= dis.readShort();
				dos.writeShort(var);
				var= dis.readShort();
				dos.writeShort(var);

				// The first two layer counts are single signed bytes, so at most 127; the last two
				// are shorts. A negative count makes the array allocation throw, and the catch
				// turns that into null.
				byte yuanJingCount = dis.readByte();
				dos.writeByte(yuanJingCount);
				mf.yuanJings = new SceneData[yuanJingCount];
				// Each entry here takes 3 bytes in the file (short id, boolean mirror), so a count
				// of 4 adds 1 + 12 = 13 bytes.
				for( int i = 0 ; i < yuanJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					dos.writeShort(map.id);
					dos.writeBoolean(map.mirror);
					mf.yuanJings[i] = map ;
				}
				
				byte jinJingCount = dis.readByte();
				dos.writeByte(jinJingCount);
				mf.jinJings = new SceneData[jinJingCount];
				for( int i = 0 ; i < jinJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					dos.writeShort(map.id);
					dos.writeBoolean(map.mirror);
					mf.jinJings[i] = map;
				}
				
				
				short zhongJingCount = dis.readShort();
				dos.writeShort(zhongJingCount);
				mf.zhongJings = new SceneData[zhongJingCount];
				// These entries also carry x and y, so each takes 7 bytes (2+1+2+2); a count of 10
				// adds 2 + 70 bytes.
				for( int i = 0 ; i < zhongJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					map.x = dis.readShort();
					map.y = dis.readShort();
					dos.writeShort(map.id);
					dos.writeBoolean(map.mirror);
					dos.writeShort(map.x);
					dos.writeShort(map.y);
					mf.zhongJings[i] = map;
				}
				
				short qianJingCount = dis.readShort();
				dos.writeShort(qianJingCount );
				mf.qianJings = new SceneData[qianJingCount];
				for( int i = 0 ; i < qianJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					map.x = dis.readShort();
					map.y = dis.readShort();
					dos.writeShort(map.id);
					dos.writeBoolean(map.mirror);
					dos.writeShort(map.x);
					dos.writeShort(map.y);
					mf.qianJings[i] = map;
				}
				dis.close();
				dos.flush();
				dos.close();
				// The put runs only after the whole record has been read. On failure a new MapFile
				// is never cached, but a MapFile that was already cached may have had some arrays
				// replaced.
				Database.currMapFile.put(id, mf);
				return mf;
			} catch (Exception e) {
				Log.e("异常", String.valueOf(e.getMessage()));
				
			}
			return null;
		}
		
		/**
		 * Reads the local copy, so there is no leading short to skip. A missing file throws
		 * FileNotFoundException, and the method returns null.
		 */
		public static MapFile readMapFile(Short id){
			try{
				MapFile mf = Database.currMapFile.get(id);
				if(mf == null){
					mf = new MapFile();
				}
				File file1 = new File(FileUtils.getFileRoot()+"mapfile/"+id+".map");
				DataInputStream dis = new DataInputStream(new FileInputStream(file1));
				/*地图编号:int*/int var= dis.readInt();
				Log.d("地图编号",var+"");
				String Str = dis.readUTF();
				Log.d("地图名称",Str);
				// Skips the two shorts that readAndSaveMapFile copied after the name.
				dis.readShort();
				dis.readShort();

				byte yuanJingCount = dis.readByte();
				mf.yuanJings = new SceneData[yuanJingCount];
				for( int i = 0 ; i < yuanJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					mf.yuanJings[i] = map ;
				}
				
				byte jinJingCount = dis.readByte();
				mf.jinJings = new SceneData[jinJingCount];
				for( int i = 0 ; i < jinJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					mf.jinJings[i] = map;
				}
				
				
				short zhongJingCount = dis.readShort();
				mf.zhongJings = new SceneData[zhongJingCount];
				for( int i = 0 ; i < zhongJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					map.x = dis.readShort();
					map.y = dis.readShort();
					mf.zhongJings[i] = map;
				}
				
				short qianJingCount = dis.readShort();
				mf.qianJings = new SceneData[qianJingCount];
				for( int i = 0 ; i < qianJingCount ; i ++ ){
					SceneData map = new SceneData();
					map.id = dis.readShort();
					map.mirror = dis.readBoolean();
					map.x = dis.readShort();
					map.y = dis.readShort();
					mf.qianJings[i] = map;
				}
				dis.close();
				Database.currMapFile.put(id, mf);
				return mf;
			}catch (Exception e) {
				Log.e("异常", String.valueOf(e.getMessage()));
			}
			return null;
		}
}
