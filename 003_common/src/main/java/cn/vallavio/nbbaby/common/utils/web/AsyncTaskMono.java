/*
 * Callback that returns a Mono; RUtil.buildTaskMono subscribes to it on an elastic thread.
 */
package cn.vallavio.nbbaby.common.utils.web;

import reactor.core.publisher.Mono;

public interface AsyncTaskMono<T> {
    public Mono<T> execute();
}
