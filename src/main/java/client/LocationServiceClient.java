package client;

import android.content.Context;

import com.telmeno.naosdk.api.INAOLocationClient;

/**
 * The location provider's binding; its client is registered by the provider once bound.
 */
public class LocationServiceClient extends ServiceClient {

    public LocationServiceClient(INAOLocationClient client, Context context) {
        super(context);
    }
}
