/*
 * Turns a callback into a lazy Mono whose execute() runs on Reactor's elastic scheduler after
 * subscription, off the caller's thread. Callbacks that return a Mono are flattened and plain ones
 * are wrapped. The default overloads reject a null default when built and emit it if the callback
 * yields nothing.
 */
package cn.vallavio.nbbaby.common.utils.web;

import java.util.Objects;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class RUtil {
    /**
     * 构建
     */
    public static <T> Mono<T> buildTaskMono(AsyncTaskMono<T> task) {
        return Mono.just(task)
                .publishOn(Schedulers.elastic())
                .flatMap(item -> item.execute());
    }

    public static <T> Mono<T> buildTask(AsyncTask<T> task) {
        return Mono.just(task)
                .publishOn(Schedulers.elastic())
                .flatMap(item -> Mono.just(item.execute()));
    }

    public static <T> Mono<T> buildTaskMono(AsyncTaskMono<T> task, T defaultValue) {
        Objects.requireNonNull(defaultValue);
        return Mono.just(task)
                .publishOn(Schedulers.elastic())
                .flatMap(item -> item.execute().defaultIfEmpty(defaultValue));
    }

    /**
     * 构建
     */
    public static <T> Mono<T> buildTask(AsyncTask<T> task, T defaultValue) {
        Objects.requireNonNull(defaultValue);
        // A null from execute() gives an empty Mono here, so the default is emitted instead.
        return Mono.just(task)
                .publishOn(Schedulers.elastic())
                .flatMap(item -> Mono.justOrEmpty(item.execute())
                        .defaultIfEmpty(defaultValue));
    }
}
