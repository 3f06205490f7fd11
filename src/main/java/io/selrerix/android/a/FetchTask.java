/*
 * Runnable that fetches one URL through HttpFetcher on whatever thread runs it. The setter and
 * getter share a lock, so a reader on another thread sees either the finished text or null.
 */
package io.selrerix.android.a;

final class FetchTask implements Runnable {
    private String url;
    private String result;

    public FetchTask(String url) {
        this.url = url;
    }

    private synchronized void setResult(String str) {
        this.result = str;
    }

    public final synchronized String getResult() {
        return this.result;
    }

    public final void run() {
        try {
            setResult(HttpFetcher.fetch(this.url));
        } catch (Exception e) {
            // on failure the result stays unset
        }
    }
}
