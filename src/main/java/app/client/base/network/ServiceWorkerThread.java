package app.client.base.network;

import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * The worker of a request service: it takes the queued requests in order and executes them, then
 * waits until onStartCommand wakes it for new ones. It ends when the service is destroyed.
 */
public class ServiceWorkerThread extends Thread {

    public final BaseService service;

    public ServiceWorkerThread(BaseService service) {
        super(service.getLogTag());
        this.service = service;
    }

    @Override
    public void run() {
        while (!service.destroyed) {
            List<ApiBaseRequest> requests;
            synchronized (BaseService.class) {
                List<ApiBaseRequest> queue = service.getQueue();
                requests = new ArrayList<>(queue);
                queue.clear();
            }
            for (ApiBaseRequest request : requests) {
                if (service.destroyed) return;
                service.execute(request);
            }
            synchronized (this) {
                // A wake-up that came while the requests above ran is not lost: the flag is set.
                if (!service.stopRequested && !service.destroyed) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                service.stopRequested = false;
            }
        }
    }
}
