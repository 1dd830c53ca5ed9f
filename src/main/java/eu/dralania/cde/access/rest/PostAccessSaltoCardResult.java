/*
 * Response to posting a SALTO card, holding the binary key string that Gson reads from the JSON
 * "binary_key" field.
 */
package eu.dralania.cde.access.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostAccessSaltoCardResult extends ApiBaseDataResult {

    @SerializedName("binary_key")
    public String binaryKey;

    public String getBinaryKey() {
        return binaryKey;
    }
}
