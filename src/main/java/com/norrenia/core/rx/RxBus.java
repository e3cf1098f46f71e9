/*
 * Single app-wide event bus built on a PublishSubject.
 */
package com.norrenia.core.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post的对象按类型分发给订阅者
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    /**
     * toSerialized lets post be called from any thread. PublishSubject gives subscribers only the
     * events posted after they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType filters with instanceof, so subscribers to a type also receive its subclasses.
        return bus.ofType(eventType);
    }
}
