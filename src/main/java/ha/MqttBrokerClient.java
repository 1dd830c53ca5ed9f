/*
 * Wraps a Paho asynchronous MQTT client behind the SDK's broker interface. Public calls do not
 * touch the client directly. They post numbered messages (1 send, 2 connect, 3 disconnect, 4
 * connection complete, 5 connection lost, 6 reconnect) to a static handler. The handler calls the
 * synchronized do* and handle* methods on its own thread, and those push blocking client calls
 * onto AsyncTask's executor. Paho's connect-complete and connection-lost callbacks come back
 * through the same handler before reaching the IMqttCallback. init must run first, because without
 * a handler connect, send and disconnect do nothing.
 */
package ha;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;


import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.IMqttBroker;
import com.telmeno.naosdk.api.IMqttCallback;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import platform.MqttOptions;

import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MqttBrokerClient extends IMqttBroker {

    /**
     * Static, so it is shared by all instances. Each init replaces it with one bound to the latest
     * instance, so messages reach only the most recently initialized client.
     */
    protected static CollectorHandler handler;

    private IMqttCallback callback;
    private Context context;
    private MqttAsyncClient client = null;
    /**
     * 0 means no delivery has completed since start or since the last disconnect.
     */
    private long lastDeliveryTime = 0;
    private int connectAttempts = 0;

    /**
     * Milliseconds between consecutive completed deliveries. The list is written to the log and
     * cleared when a gap passes two minutes, when it holds more than maxMeasurements entries, on
     * connection loss and on disconnect.
     */
    List<Integer> measurements = new ArrayList<>();
    int maxMeasurements = 60;

    @Override
    public void connect(String url, final String user, final String password){

        Log.restricted("MqttBroker", "connect >> handler nonNull: " + (handler!=null) + ", hasConnect: " + (handler != null && handler.hasMessages(2))+", for url: "+url);
        // A connect already queued makes later requests no-ops, so repeated calls collapse into
        // one attempt and the later credentials are dropped.
        if (handler != null && !handler.hasMessages(2)) {
            Message message = new Message();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("USER", user);
            bundle.putString("PWD", password);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void disconnect(String reason) {

        Log.alwaysWarn("MqttBroker", "disconnect");
        if (handler != null) {

            // Pending connects (2) and sends (1) are discarded so they cannot run after the
            // disconnect.
            handler.removeMessages(2);

            handler.removeMessages(1);

            // Only one disconnect is queued at a time. While it is pending, send refuses new
            // messages.
            if (!handler.hasMessages(3))
                handler.sendEmptyMessage(3);
        }
    }

    /**
     * Runs on the handler thread for message 4. setCallback must have been called before, or the
     * resulting exception is caught and logged by the handler.
     */
    synchronized void handleConnectionComplete(){

        if(this.client != null){
            this.client.isConnected();
        }

        callback.onConnectionChanged("connectionComplete");
    }

    public void init(Context context) {
        this.context = context;
        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none, so init needs a looper thread.
        handler = new CollectorHandler(this);
    }

    /**
     * Paho calls these methods on its own threads. The connection callbacks only post messages, so
     * connection state is acted on from the handler thread.
     */
    private final MqttCallback deliveryListener = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                if (handler != null) {
                    // A connect is now established, so any queued connect request is dropped.
                    handler.removeMessages(2);
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable exception) {

            try {
                if (handler != null) {
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }
                }
                catch (Exception e) {
                    Log.alwaysError("MqttBroker", "MQttConnect >> connectionLost: " + e.getMessage());
                    e.printStackTrace();
                }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

            // Unlike the connection events, this notifies the callback directly on Paho's thread.
            callback.onConnectionChanged("deliveryComplete");
            Log.restricted("MqttBroker", "deliveryComplete");

            // Locks the same monitor as the synchronized methods, so the sample list and
            // lastDeliveryTime are not changed while logMeasurements or doDisconnect runs.
            synchronized (MqttBrokerClient.this) {
            long currentTime = System.currentTimeMillis();
            if (lastDeliveryTime == 0) {
                lastDeliveryTime = currentTime;
            } else {
                // Deliveries at 1000, 1500 and 4000 ms give samples [500, 2500]. The first
                // delivery only sets the start time.
                measurements.add((int) (currentTime - lastDeliveryTime));
            }

            // 2*60*1000 = 120000 ms. A longer gap is logged together with the list, which already
            // contains that gap. Otherwise the 61st sample triggers a flush.
            if ((lastDeliveryTime != 0) && currentTime > (lastDeliveryTime + (2 * 60 * 1000))) {
                logMeasurements("No Mqtt delivery completed since " + (currentTime - lastDeliveryTime) + "ms");
            }
            else if (measurements.size() > maxMeasurements) {
                logMeasurements("More than " + maxMeasurements + " Mqtt delivery completed");
            }

            // Updated on every delivery, so the next gap is measured from this one.
            lastDeliveryTime = currentTime;
            }
        }

        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) {

        }
    };

    /**
     * Output looks like " >> [500,2500,]" after a sample count. The list is cleared afterwards, so
     * each sample is logged once.
     */
    synchronized void logMeasurements(String reason) {

        String measurementString = "";
        if (measurements.size() > 0) {
            measurementString += " >> [";
            for (int m : measurements) {
                measurementString += m + ",";
            }
            measurementString += "]";
        }
        Log.logDebugLine(context, "MqttBroker" + reason + " [MQTT][STATUS] with (" + measurements.size() + " meas)" + measurementString);
        measurements.clear();
    }


    @Override
    public boolean isConnected(String url){

        // The url argument plays no part; the answer reflects the single current client.
        return client!=null && client.isConnected();
    }

    /**
     * Runs on the handler thread. It returns early for a null or empty url, or when already
     * connected. Otherwise it builds a fresh client with a random UUID id and in-memory
     * persistence, then connects in the background. Every failure is routed to
     * connectionLost(null), which becomes message 5 and a "connectionLost" callback.
     */
    synchronized void doConnect(final String url, final String user, final String password){

        if (url == null || url.isEmpty() || this.isConnected("")) {
            Log.logDebugLine(context, "MqttBroker connect request >> client connected: " + isConnected("")+", for url: "+url);
            return;
        }

        try {
            Log.restricted("MqttBroker", "connect >> " + url + " - " + user + "/***");
            String clientId = UUID.randomUUID().toString();
            // The old client is captured before the field is replaced, so the background task
            // closes the old one and not the new one.
            final MqttAsyncClient previousClient = this.client;
            this.client = new MqttAsyncClient(url, clientId, new MemoryPersistence());
            // The listener must be set before connecting, or connectComplete and connectionLost
            // would never be seen.
            this.client.setCallback(deliveryListener);
            Log.logDebugLine(context, "MqttBrokerconnect request attempt " + (connectAttempts++) + " >> with id: " + clientId);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                if (previousClient != null) {
                    try {
                        previousClient.close();
                    } catch (MqttException e) {
                        Log.alwaysError("MqttBroker", "MqttClose >> " + e.getMessage());
                    }
                }

                try {
                    client.connect(MqttOptions.buildOptions(context, url, user, password), null, new IMqttActionListener() {
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            Log.alwaysError("MqttBroker", "connect >> IMqttActionListener: onFailure");
                            // An asynchronous connect failure reuses the connection-lost path, so
                            // callers see one kind of event for both cases.
                            deliveryListener.connectionLost(null);
                        }
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            Log.restricted("MqttBroker", "connect >> IMqttActionListener: onSuccess");
                        }
                    });

                } catch (MqttException e) {
                    Log.alwaysError("MqttBroker", e.getMessage());
                    e.printStackTrace();
                }
                }
            });

        } catch (Exception e) {
            Log.alwaysError("MqttBroker", "MQttConnect >> " + e.getMessage());
            e.printStackTrace();
            // Covers failures before the background task starts, such as building the client.
            deliveryListener.connectionLost(null);
        }
    }

    /**
     * Reached only through message 6. It asks Paho to reconnect the existing client rather than
     * creating a new one.
     */
    synchronized void doReconnect(){

        try {
            Log.logDebugLine(context, "MqttBrokerreconnect request >> at: " + System.currentTimeMillis());
            if (this.client != null) {
                this.client.reconnect();
            }

        } catch (Exception e) {
            Log.alwaysError("MqttBroker", "MqttReconnect >> " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Cancels every pending handler message, including queued sends and connects. It then flushes
     * the samples, disconnects in the background and resets lastDeliveryTime, so the next delivery
     * starts a new series.
     */
    synchronized void doDisconnect() {

        try {

                    if (handler!=null){
                        handler.removeCallbacksAndMessages(null);
                    }

                    logMeasurements("disconnect called");
                    measurements.clear();

                    if (this.client != null) {

                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                        try {
                                            client.disconnect();
                                        } catch (MqttException e) {
                                            Log.alwaysError("MqttBroker", "MqttDisconnect >> " + e.getMessage());
                                            e.printStackTrace();
                                        }
                            }
                        });
                    }
                    lastDeliveryTime = 0;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
    }

    synchronized void doSend(final String url, final String topic, final byte[] payload) {
        try {
            // Sends while disconnected are dropped, not queued for later.
            if (!this.isConnected("")) {
                return;
            }

            // The payload is decoded as UTF-8 only for this log line. A decoding IOException is
            // caught below and the message is not published.
            Log.restricted("MqttBroker", "send to topic : " + topic + " >> "  + Okio.buffer(Okio.source(new ByteArrayInputStream(payload))).readUtf8());
            if (this.client != null) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                            try {
                                // QoS 1 (at least once delivery) and not retained.
                                client.publish(topic, payload, 1, false);
                            } catch (MqttException e) {
                                Log.alwaysError("MqttBroker", "MqttReadyToSend >> " + e.getMessage());
                                e.printStackTrace();
                            }
                    }
                });
            }
        }
        catch (IOException e){
            e.printStackTrace();
            Log.logDebugLine(context, "MqttBroker MqttReadyToSend >> exc: " + e.getMessage());
        }
    }

    @Override
    public boolean send(String url, String topic, byte[] payload){

        // Nothing is queued while a disconnect is pending or before init. The result is false in
        // every case, so it never confirms a send.
        if (handler != null && !handler.hasMessages(3)) {
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("TOPIC", topic);
            bundle.putByteArray("MSG", payload);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        return false;
    }

    @Override
    public void setCallback(IMqttCallback cb){
        callback = cb;
    }

    /**
     * Bypasses the handler and runs at once on a background thread with QoS 1. With no client yet
     * it only logs.
     */
    @Override
    public void subsrcibe(String url, final String topic){

        try {
            Log.logDebugLine(context, "MqttBroker subsrcibe >> " + topic);
            if (this.client != null) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            client.subscribe(topic, 1);
                        } catch (MqttException e) {
                            Log.alwaysError("MqttBroker", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like subscribe, this skips the handler and does nothing but log when no client exists.
     */
    @Override
    public void unsubsrcibe(String url, final String topic){

        try {
            Log.logDebugLine(context, "MqttBroker unsubsrcibe >> " + topic);
            if (this.client != null) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            client.unsubscribe(topic);
                        } catch (MqttException e) {
                            Log.alwaysError("MqttBroker", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the broker through a WeakReference, so the static handler does not keep it alive. Once
     * it is collected, incoming messages are ignored.
     */
    protected static class CollectorHandler extends Handler {

        protected WeakReference ownerRef;

        public CollectorHandler(MqttBrokerClient owner) {

            this.ownerRef = new WeakReference(owner);
        }


        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // Despite the name, this is the owning broker instance.
                MqttBrokerClient handler = (MqttBrokerClient)this.ownerRef.get();
                if (handler != null) {
                    try {
                        // The string form of the client is only used to tag the log lines below.
                        String client = null;
                        if (handler.client != null) {
                            client = handler.client.toString();
                        }
                        else {
                            client = "null";
                        }

                        Bundle bundle = msg.getData();
                        String URL;
                        String user;
                        String pwd;
                        switch (msg.what) {

                            case 1://"MSG_READY_TO_SEND":

                                Log.restricted("MqttBroker", "MqttBrokerCollectorHandler: MSG_READY_TO_SEND (" + client + ")");
                                handler.doSend("", msg.getData().getString("TOPIC"), msg.getData().getByteArray("MSG"));
                                break;

                            case 2://"MSG_CONNECT":

                                URL = bundle.getString("URL");
                                user = bundle.getString("USER");
                                pwd = bundle.getString("PWD");
                                Log.restricted("MqttBroker", "MqttBrokerCollectorHandler: MSG_CONNECT - client: (" + client + ")");
                                handler.doConnect(URL, user, pwd);
                                break;

                            case 3://"MSG_DISCONNECT":

                                Log.restricted("MqttBroker", "MqttBrokerCollectorHandler: MSG_DISCONNECT (" + client + ")");
                                handler.doDisconnect();
                                break;

                            case 4://"MSG_CONNECTION_COMPLETE":

                                URL = bundle.getString("CALLBACK");
                                Log.logDebugLine(handler.context, "MqttBrokerMqttBrokerCollectorHandler: MSG_CONNECTION_COMPLETE - connectComplete (" + client + ") / (" + URL + ")");
                                handler.handleConnectionComplete();
                                break;

                            case 5://"MSG_CONNECTION_LOST":

                                // Samples are flushed to the log before the callback hears of the
                                // loss.
                                handler.logMeasurements("MqttBrokerCollectorHandler: MSG_CONNECTION_LOST (" + client + ")");
                                handler.handleConnectionLost();
                                break;

                            case 6://"MSG_RECONNECT":

                                Log.restricted("MqttBroker", "MqttBrokerCollectorHandler: MSG_RECONNECT - client: (" + client + ")");
                                handler.doReconnect();
                                break;

                            default:

                                Log.alwaysError("MqttBroker", "MqttBrokerCollectorHandler: Unexpected message! (" + client + ")");
                                break;

                        }
                    } catch (Exception e) {

                        Log.alwaysError("MqttBroker", "MqttBrokerCollectorHandler: error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Only notifies the callback. Nothing here reconnects automatically.
     */
    synchronized void handleConnectionLost(){

        callback.onConnectionChanged("connectionLost");
    }
}
