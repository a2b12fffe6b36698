/*
 * Exposes the Mintegral reward-video settings through static helpers. hasVideoParam checks that
 * the slot under the Mintegral sign has a non-empty b. getVideoParam packs the entry's a and b
 * fields and the slot's b into a JSON string. Both helpers re-read the entries from i.a on every
 * call and keep no state.
 */
package com.elvitro.adslib;

import android.util.Log;

import com.elvitro.adslib.b.a;
import com.elvitro.adslib.b.f;
import com.elvitro.adslib.b.i;

import org.json.JSONException;
import org.json.JSONObject;

public class MosVideoParam {

    public static boolean hasVideoParam() {

        f mintegralSdk = i.a(AContanst.SDKSIGN_MINTEGRAL);
        if (mintegralSdk == null) {
            return false;
        }

        a mintegralSlotConfig = mintegralSdk.a(AContanst.POSSIGN_REWARDVIDEO).a();
        // A null slot, a null b and an empty string all count as missing, so true needs a real
        // value.
        if (mintegralSlotConfig == null
                || mintegralSlotConfig.b == null
                || mintegralSlotConfig.b.isEmpty()) {
            return false;
        }
        return true;
    }

    public static String getVideoAppID() {
        return "55706";
    }
    public static String getRewardVideoID() {
        return "55706";
    }

    public static String getVideoParam() {
        // Starts empty, so a missing Mintegral entry, a missing slot or a JSONException all yield
        // "" rather than null.
        String param = "";
        try {

            f mintegralSdk = i.a(AContanst.SDKSIGN_MINTEGRAL);
            if (mintegralSdk != null) {
                a mintegralSlotConfig = mintegralSdk.a(AContanst.POSSIGN_REWARDVIDEO).a();
                if (mintegralSlotConfig != null) {
                    // The slot's b is not checked for emptiness here; a null b leaves the vrUId
                    // key out, because JSONObject.put with a null value removes the name.
                    JSONObject json = new JSONObject();
                    json.put("vId", mintegralSdk.a);
                    json.put("vKey", mintegralSdk.b);
                    json.put("vrUId", mintegralSlotConfig.b);
                    param = json.toString();
                }
            }

            Log.d("AdsLog", "MosVideoParam mintegral getVideoParam :" + param);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("AdsLog", "MosVideoParam mintegral getVideoParam JSONException error !!");
        }
        return param;
    }
}
