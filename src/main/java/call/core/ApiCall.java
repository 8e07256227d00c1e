package call.core;

import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * The app's request stream: an RxJava 2 Flowable over a source Publisher, with the short names the
 * callers use (a = just, subscribeOn/observeOn on the app's schedulers, flatMap, subscribe).
 */
public class ApiCall<T> extends Flowable<T> {
    private final Publisher<T> source;

    public ApiCall(Publisher<T> source) {
        this.source = source;
    }

    public static <T> ApiCall<T> create(T item) {
        return new ApiCall<>(Flowable.just(item));
    }

    public static <T> ApiCall<T> a(T item) {
        return create(item);
    }

    public final ApiCall<T> a(IoScheduler scheduler) {
        return new ApiCall<>(subscribeOn(scheduler));
    }

    public final ApiCall<T> a(MainScheduler scheduler) {
        return new ApiCall<>(observeOn(scheduler));
    }

    public final ApiCall<T> compose(IoScheduler scheduler) {
        return a(scheduler);
    }

    public final ApiCall<T> compose(MainScheduler scheduler) {
        return a(scheduler);
    }

    /** The mapper returns the next request (an ApiCall or other Publisher); its items follow. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final ApiCall<Object> a(Function mapper) {
        return new ApiCall<>(flatMap(item -> (Publisher<Object>) mapper.apply(item)));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void a(Subscriber subscriber) {
        subscribe(subscriber);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
