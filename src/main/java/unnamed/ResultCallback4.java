/*
 * Single-method callback that receives a TB result through onResult.
 */
package unnamed;

public interface ResultCallback4 {

	void onResult(TB result);

}
