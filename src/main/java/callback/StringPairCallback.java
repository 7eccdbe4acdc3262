/*
 * Callback interface that receives one result made of two strings.
 */
package callback;

public interface StringPairCallback {
    void onResult(String o1, String o2);
}
