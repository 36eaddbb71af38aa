/*
 * Converts a JSON object whose keys are menu entries and whose values are HTML into a
 * SparseArrayCompat of PatientTreat. The entries are indexed from 0 in the order the keys are
 * iterated, and empty input yields an empty array.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientTreat;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 数据转换类
 */

public class TreatHelper {

    public static SparseArrayCompat<PatientTreat> getPatientTreatment(String result){
        SparseArrayCompat<PatientTreat>  patientTreatments = new SparseArrayCompat<PatientTreat> ();

        try {
            if(!TextUtils.isEmpty(result)){
                JSONObject jObj = new JSONObject(result);

                Iterator<String> it = jObj.keys();
                int i=0;
                if(it!=null)
                    while (it.hasNext()){
                        String key = it.next();
                        // Keys and values that are blank or the text null are skipped. i advances
                        // only on a kept pair, so indices stay contiguous: keys A, blank, B give 0
                        // and 1.
                        if(!TextUtils.isEmpty(key)&& key.trim().length()>0&&!key.trim().equalsIgnoreCase("null")){
                            String content = jObj.getString(key);
                            if(!TextUtils.isEmpty(content)&&content.trim().length()>0&&!content.trim().equalsIgnoreCase("null")){
                                PatientTreat p = new PatientTreat();
                                p.setMenuKey(key);
                                p.setHtmlContent(content);
                                patientTreatments.put(i,p);
                                i++;
                            }
                        }
                    }


            }
        } catch (Exception e) {
            // Any failure stops the loop, and the entries added so far are still returned.
            e.printStackTrace();
        }

        return patientTreatments;
    }
}
