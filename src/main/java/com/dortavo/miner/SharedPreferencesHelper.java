package com.dortavo.miner;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores integer maps as one JSON string per preference key.
 */
class SharedPreferencesHelper {
    /**
     * Only stages the value on the editor; the caller still has to apply or commit it.
     */
    static void saveHashMap(SharedPreferences.Editor editor, String key, HashMap inputMap){
        JSONObject jsonObject = new JSONObject(inputMap);
        editor.putString(key, jsonObject.toString());
    }

    /**
     * Malformed JSON or a key never saved gives an empty map. A value getInt cannot convert ends
     * the loop, keeping entries already read.
     */
    static HashMap<String,Integer> loadHashMap(SharedPreferences sharedPreferences, String key){
        HashMap<String,Integer> outputMap = new HashMap<>();
        String jsonString = sharedPreferences.getString(key, "{}");
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray keysJSON = jsonObject.names();
            // names() is null for an empty object
            if (keysJSON != null) {
                for (int i = 0; i < keysJSON.length(); i++){
                    String keyJSON = keysJSON.getString(i);
                    outputMap.put(keyJSON, jsonObject.getInt(keyJSON));
                }
            }
        } catch (JSONException e){
            Log.e("TAG", "not JSON string");
        }
        return outputMap;
    }
}
