/*
 * Gson result of a temperature vote, read from the keys "temp" and "temp_philips". Boxed Float and
 * Integer are used, so either getter returns null when its key is absent.
 */
package eu.dralania.cde.environment.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostTemperatureVotingResult extends ApiBaseDataResult {

    @SerializedName("temp")
    @Expose
    public Float temp;
    @SerializedName("temp_philips")
    @Expose
    public Integer tempPhilips;

    public Float getTemp() {
        return temp;
    }

    public Integer getTempPhilips() {
        return tempPhilips;
    }

    public void setTemp(Float temp) {
        this.temp = temp;
    }

    public void setTempPhilips(Integer temp_philips) {
        this.tempPhilips = temp_philips;
    }
}
