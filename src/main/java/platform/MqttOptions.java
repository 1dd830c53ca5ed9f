package platform;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Connection options of the engine's MQTT link: a clean session that reconnects by itself, with
 * the credentials the engine gives (the URL and context are not needed by them).
 */
public class MqttOptions {

    public static MqttConnectOptions buildOptions(Context context, String url, String user, String password) {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        if (user != null && !user.isEmpty()) {
            options.setUserName(user);
        }
        if (password != null && !password.isEmpty()) {
            options.setPassword(password.toCharArray());
        }
        return options;
    }
}
