/*
 * Response holding the SALTO card's binary key string, which Gson reads from the JSON "binary_key"
 * field.
 */
package eu.dralania.cde.access.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class GetAccessSaltoCardResult extends ApiBaseDataResult {

    @SerializedName("binary_key")
    public String binaryKey;

    public String getBinaryKey() {
        return binaryKey;
    }
}
