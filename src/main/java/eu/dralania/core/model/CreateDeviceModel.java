/*
 * Wraps a single Device under the JSON key device, building it from a code string while its type
 * keeps the Device default.
 */
package eu.dralania.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.common.ui.loading.LoadingIndicator;

public class CreateDeviceModel
{
    @SerializedName("device")
    @Expose
    public Device mDevice;

    public CreateDeviceModel(final String code)
    {
        LoadingIndicator.getInstance();

        // Only the code is set, so mType stays at the value Device starts with.
        Device device = new Device();
        device.setCode(code);
        setDevice(device);

    }

    public Device getDevice()
    {
        return mDevice;
    }

    public void setDevice(final Device device)
    {
        mDevice = device;
    }
}
