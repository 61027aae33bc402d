/*
 * Synchronous callback that RUtil.buildTask runs on an elastic scheduler thread.
 */
package cn.vallavio.nbbaby.common.utils.web;

public interface AsyncTask<T> {
    public T execute();
}
