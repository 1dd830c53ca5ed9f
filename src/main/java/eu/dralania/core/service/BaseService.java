/*
 * Base for background services that each run one kind of API call. enqueueRequest adds a request
 * to a per-subclass static queue and starts the service. onStartCommand starts a
 * ServiceWorkerThread once; on later starts it sets stopRequested and notifies that thread.
 * Subclasses implement execute to issue the Retrofit call and report back through notifyResult or
 * notifyFailure, which post to a shared Handler and hand one ApiResult to each registered
 * ResultListener. The Retrofit ApiServer, its base URL and the Handler are static, so all
 * subclasses share one client, rebuilt in onCreate when the configured base URL changes.
 */
package eu.dralania.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.report.model.IssueCategoryType;
import eu.dralania.cde.reservation.model.ReservationProductType;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.SecureHmacInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.client.base.common.ApiRequestInterceptor;
import app.client.base.common.AppNetworkInterceptor;
import app.client.base.common.DateTypeAdapter;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import app.client.base.common.ServerConfig;
import app.client.base.network.ServiceRequestInterceptor;
import app.client.base.network.ServiceWorkerThread;
import app.client.feature.report.json.IssueCategoryTypeAdapter;
import app.client.feature.reservation.json.ReservationProductTypeAdapter;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseService extends Service {

    static {
        // Runs when the class is first initialized; the native getAppToken below cannot be called
        // until this library is loaded.
        System.loadLibrary( "native-lib" );
    }

    /**
     * The base URL the current apiServer was built with; onCreate compares against it to decide on
     * a rebuild.
     */
    public static String baseUrl = "";

    public static ApiServer apiServer = null;

    /**
     * Created in the first onCreate, bound to the looper of the thread that runs it (the main
     * thread for a service), and reused by every subclass afterward.
     */
    public static Handler handler = null;

    public final IBinder binder = new LocalBinder();

    /**
     * Guarded by the BaseService class lock in addListener, removeListener and notifyResult. It is
     * per instance, so each service keeps its own listeners.
     */
    public ArrayList<ResultListener> listeners = new ArrayList<>();

    /**
     * Set once the service is destroyed; nothing here resets it.
     */
    public boolean destroyed = false;

    /**
     * Created lazily by getHttpCache, so it can be null until then.
     */
    public Cache httpCache;

    /**
     * Read and written under the class lock in onStartCommand, so the worker thread is started
     * only once per instance.
     */
    public boolean started;



    /**
     * Set to true, under the thread's monitor, by each start after the first; nothing here sets it
     * back to false.
     */
    public boolean stopRequested;

    public Thread thread;


    /**
     * Synchronized on the class, so enqueue calls from all subclasses are serialized, although
     * each subclass passes its own queue. Removing an equal request first moves a duplicate to the
     * end instead of keeping two copies; equality is whatever ApiBaseRequest.equals defines. A
     * null context returns before the queue is touched, so the request is dropped.
     */
    public static synchronized void enqueueRequest( Context context, Class<?> refClass, ApiBaseRequest request, List<ApiBaseRequest> queue ){
        LoadingIndicator.logVerbose();
        if (context==null) return;
        int repeated = queue.indexOf(request);
        if (repeated>=0) queue.remove(repeated);
        queue.add(request);
        context.startService(new Intent(context, refClass));
    }

    public void addListener( ResultListener resultListener )
    {
        synchronized ( BaseService.class ){

            // Null and already registered listeners are ignored, so each listener receives a
            // result at most once.
            if ( resultListener != null && !listeners.contains( resultListener ) ){
                resultListener.toString();
                LoadingIndicator.logDebug();
                listeners.add( resultListener );
            }else{
                LoadingIndicator.logDebug();
            }
        }
    }

    public static native String getAppToken();

    public void clearCache()
    {
        // Goes through getHttpCache, so this call creates the Cache object if it was not built
        // yet.
        Cache cache = getHttpCache();
        if ( cache != null ) try {
            cache.evictAll();
        } catch ( IOException e ) {
            // a failed eviction leaves the cache as it is
        }
    }

    public abstract void execute(ApiBaseRequest request);

    public final Cache getHttpCache()
    {
        if ( httpCache == null ){
            // Cached responses live in ok-http-cache under the app cache directory, capped at 5 *
            // 1024 * 1024 = 5242880 bytes.
            httpCache = new Cache( new File( getBaseContext().getCacheDir() , "ok-http-cache" ) , 5 * 1024 * 1024L );
        }
        return httpCache;
    }

    public abstract List<ApiBaseRequest> getQueue();

    public final String getLogTag(){
        // Prefixes the runtime subclass name with an underscore, for example _GetCheckAppVersion.
        return "_"+getClass().getSimpleName();
    }

    /**
     * Same as notifyResult with no request attached, so listeners see a null getRequest.
     */
    public void notifyFailure( final int requestId, ApiBaseDataResult result, Response response, Throwable throwable){
        notifyResult(requestId, null,  result, response,throwable);
    }

    /**
     * Delivers on the shared handler's thread. Nothing is built when no listener is registered. An
     * exception from one listener does not stop delivery to the others.
     */
    public void notifyResult( final int requestId, final ApiBaseRequest requestString, final ApiBaseDataResult result, final Response response, final Throwable throwable){
        // Requires onCreate to have run first, since that is where handler is created.
        handler.post( new Runnable() {
            @Override
            public void run()
            {
                if ( listeners != null && listeners.size() > 0 ) {
                    // One ApiResult is shared by all listeners, and its constructor reads any
                    // error body just once, here.
                    ApiResult apiResult = new ApiResult( requestId , requestString , result , response , throwable );

                    final List<ResultListener> snapshot;
                    synchronized ( BaseService.class ) {
                        // Copying under the lock lets listeners add or remove themselves during
                        // onResult without a ConcurrentModificationException. It also keeps the
                        // lock released while listeners run.
                        snapshot = new ArrayList<>( listeners );
                    }
                    for ( final ResultListener listener : snapshot ) {
                        try {
                            listener.onResult( apiResult );
                        } catch ( Exception e ) {
                            Log.w( getLogTag(), "listener failed", e );
                        }
                    }
                }
            }
        } );
    }

    public void removeListener( ResultListener resultListener )
    {
        synchronized ( BaseService.class ){
            // Precondition: resultListener must not be null, because toString is called on it.
            resultListener.toString();
            LoadingIndicator.logDebug();
            listeners.remove( resultListener );
        }
    }

    @Override
    public IBinder onBind( Intent intent )
    {
        // Every bind gets the same LocalBinder, through which a client in the same process reaches
        // this instance.
        return binder;
    }

    @Override
    public void onCreate()
    {
        // Only the first service created builds the handler; later ones reuse it.
        if ( handler == null ) handler = new Handler();

        String newBaseUrl = ServerConfig.getInstance().getBaseUrl();

        // Rebuilds only when no client exists yet or the configured URL differs from the one used
        // last. Otherwise the existing shared apiServer is kept.
        if ( apiServer == null || !baseUrl.equals( newBaseUrl ) ){

            // A custom adapter is registered for Date alongside the date pattern, and two model
            // types get their own adapters.
            Gson gson = new GsonBuilder()
                    .setDateFormat( "yyyy-MM-dd'T'HH:mm:ssZZZ" )
                    .registerTypeAdapter( Date.class,new DateTypeAdapter() )
                    .registerTypeAdapter( IssueCategoryType.class,new IssueCategoryTypeAdapter() )
                    .registerTypeAdapter( ReservationProductType.class,new ReservationProductTypeAdapter() )
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();

            builder.baseUrl( newBaseUrl );

            // OkHttpClient
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // At level NONE the logging interceptor logs nothing, even though it stays in the
            // chain.
            logging.level( HttpLoggingInterceptor.Level.NONE );
            // Both timeouts are 60000 ms, one minute. Application interceptors run in the order
            // added and before the network interceptors. The network interceptors see the request
            // as it is sent on the wire.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout( 60000L, TimeUnit.MILLISECONDS )
                    .readTimeout( 60000L, TimeUnit.MILLISECONDS )
                    .addNetworkInterceptor( new AppNetworkInterceptor() )
                    .addNetworkInterceptor( new StethoInterceptor() )
                    .addInterceptor( new ApiRequestInterceptor() )
                    .addInterceptor( new SecureHmacInterceptor() )
                    .addInterceptor( logging )
                    .addInterceptor( new ServiceRequestInterceptor( this ) );

            MenuPreferences preferences = new MenuPreferences( getBaseContext() );
            String cacheKey = preferences.context.getString( R.string.prefs_key_http_cache_disabled );
            // The cache is attached when the stored boolean under this key is true or absent,
            // since the default is true.
            if ( preferences.sharedPreferences.getBoolean( cacheKey , true ) ){
                httpClient.cache( getHttpCache() );
            }

            builder.client( httpClient.build() );

            // add the Gson converter
            builder.addConverterFactory( GsonConverterFactory.create( gson ) );
            Retrofit retrofit = builder.build();

            // Saved together with apiServer, so the next onCreate compares against the URL the
            // current client actually uses.
            baseUrl = newBaseUrl;
            apiServer = retrofit.create( ApiServer.class );
        }
    }

    @Override
    public void onDestroy()
    {
        getLogTag();
        LoadingIndicator.logVerbose();
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public int onStartCommand( Intent intent , int flags , int startId )
    {
        getLogTag();
        LoadingIndicator.logVerbose();
        boolean alreadyStarted;
        synchronized ( BaseService.class ) {
            alreadyStarted = started;
        }
        // The first start creates and starts one ServiceWorkerThread for this instance; later
        // starts only wake it.
        if ( !alreadyStarted ){
            synchronized ( BaseService.class ) {
                started = true;
            }

            getLogTag();
            LoadingIndicator.logVerbose();

            thread = new ServiceWorkerThread(this);
            thread.start();

        }else{
            // wake the running worker thread
            if ( thread != null ){
                getLogTag();
                LoadingIndicator.logVerbose();
                // Calling notifyAll requires holding the thread object's monitor; it wakes any
                // code waiting on that monitor.
                synchronized ( thread ) {
                    stopRequested = true;
                    thread.notifyAll();
                    getLogTag();
                }
            }
            getLogTag();
            LoadingIndicator.logVerbose();
        }
        // START_STICKY
        return 1;
    }

    /**
     * Binder returned by onBind; getService returns the enclosing service instance to callers in
     * the same process.
     */
    public class LocalBinder extends Binder {
        public BaseService getService() {
            return BaseService.this;
        }
    }

    /**
     * Callback for each finished request, invoked on the handler's thread from notifyResult.
     */
    public interface ResultListener {
        void onResult( final ApiResult result );
    }
}
