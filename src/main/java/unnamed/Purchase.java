/*
 * Wraps one purchase record as raw JSON plus its signature. The JSON is parsed at construction, so
 * malformed input throws JSONException there.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final String json;
    public final JSONObject jsonObject;
    public final String signature;

    public Purchase(String str, String str2) throws JSONException {
        this.json = str;
        this.signature = str2;
        this.jsonObject = new JSONObject(str);
    }

    public final ArrayList getProductIds() {
        ArrayList arrayList = new ArrayList();
        JSONObject jSONObject = this.jsonObject;
        // An array under productIds wins over a single productId. A productIds value that is not
        // an array, or neither key, yields an empty list.
        if (jSONObject.has("productIds")) {
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("productIds");
            if (jSONArrayOptJSONArray != null) {
                for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                    arrayList.add(jSONArrayOptJSONArray.optString(i));
                }
            }
        } else if (jSONObject.has("productId")) {
            arrayList.add(jSONObject.optString("productId"));
        }
        return arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Purchase)) {
                return false;
            }
            Purchase purchase = (Purchase) obj;
            String str = purchase.json;
            String str2 = this.json;
            String str3 = purchase.signature;
            // Equality needs both json and signature to match, while hashCode uses json alone. The
            // two stay consistent because equal purchases always share the same json.
            return TextUtils.equals(str2, str) && TextUtils.equals(this.signature, str3);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.json.hashCode();
    }

    @Override
    public final String toString() {
        return "Purchase. Json: ".concat(String.valueOf(this.json));
    }
}
