/*
 * Reads a price entry from JSON, keeping the currency code, formatted price and amount in micros;
 * absent keys yield "" and 0.
 */
package unnamed;

import org.json.JSONObject;

public final class PriceInfo {

	public final String currencyCode;
	public final String formattedPrice;
	public final long priceAmountMicros;

	public PriceInfo(JSONObject json) {
		json.optString("billingPeriod");
		currencyCode = json.optString("priceCurrencyCode");
		formattedPrice = json.optString("formattedPrice");
		priceAmountMicros = json.optLong("priceAmountMicros");
		json.optInt("recurrenceMode");
		json.optInt("billingCycleCount");
	}

}
