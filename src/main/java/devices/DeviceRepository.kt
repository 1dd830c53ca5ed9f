package devices

import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's register of the devices that receive push messages. */
interface DeviceRepository {
    @POST("devices")
    fun registerDeviceToken(@Body request: RegisterDeviceTokenRequestJson): Call<Void>
}
