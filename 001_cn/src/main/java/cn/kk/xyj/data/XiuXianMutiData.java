/*
 * Keeps a static registry of cultivation grades keyed by grade type, each holding a name and an
 * ordered list of tree nodes. Each static lookup reads the entry for the current grade
 * xiuXianGrade. When that grade has no entry, the lookups fall back to -1, an empty name, null or
 * false.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XiuXianMutiData {    //1-9 都没问题，10必须写成十，11-19必须写成x一
    public static byte sendGrade=0;    
    public static byte sendStep=0;   
    
    
    public static Map<Byte,XiuXianMutiData> allXiuXianInfo=new HashMap();    //key是修行类型
    
    public static byte xiuXianGrade=-1;            //当前角色的修行大类型
    public static byte xiuXianMaxGrade=-1;            //当前角色的最高修行大类型
    
    public static String[] numToZh=new String[]{"零","一","二","三","四","五","六","七","八","九"};
    /**
     * Matches by object identity, not equality; returns -1 when the grade has no entry or the node
     * is absent.
     */
    public static byte getIndexByData(XiuXianData xz){
        XiuXianMutiData xxmd=allXiuXianInfo.get(xiuXianGrade);
        byte index=-1;
        if(xxmd!=null){
            for(int i=0;i<xxmd.oneMap.size();i++)
                if(xz==xxmd.oneMap.get(i))return (byte)i;
        }
        return index;
    }

    public static String getGradeName(){
        XiuXianMutiData xxmd=allXiuXianInfo.get(xiuXianGrade);
        if(xxmd==null)return "";
        return xxmd.name;
    }
    
    /**
     * step is zero-based: step 0 gives 一, step 9 gives 十, and step 12 gives S=13, so 十 plus 三.
     */
    public static String getStepName(byte step){
        byte S=(byte)(step+1);
        String name="";
        if(S>10)name="十";
        else if(S==10)return "十";
        name=name+numToZh[S%10];
        return name;
    }
    public static XiuXianData getDataByIndex(int index){
        XiuXianMutiData xxmd=allXiuXianInfo.get(xiuXianGrade);
        // Returns null for a missing grade or an index outside 0 to size-1.
        if(xxmd!=null&&index<xxmd.oneMap.size()&&index>=0)return xxmd.oneMap.get(index);
        return null;
    }

    public static boolean isIndexLast(int index){
        XiuXianMutiData xxmd=allXiuXianInfo.get(xiuXianGrade);
        // Also true for any index past the end; false when the current grade has no entry.
        if(xxmd!=null&&index>=xxmd.oneMap.size()-1)return true;  //到尽头了，需要添置
        return false;
    }
    public String name="";
    public ArrayList<XiuXianData> oneMap=new ArrayList();     //该大类下的所有特征
    
}
