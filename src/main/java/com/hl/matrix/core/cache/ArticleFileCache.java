/*
 * Maps article ids to a string held in memory, with a copy in a per-article file on disk. savePath
 * stores the first string for an id and, when asked, writes it in the background through
 * WriteFileTask. The target is the favorite file or the cache file, chosen by the summary's
 * isFavorite flag. getCachedPath and hasCachedPath look in memory first and fall back to
 * findPathOnDisk, which reads the cache file and then the favorite file. Only hasCachedPath puts a
 * disk hit back into memory.
 */
package com.hl.matrix.core.cache;

import android.os.AsyncTask;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.FileUtils;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ArticleFileCache {
    private MatrixApplication app;
    /**
     * Article id to the stored string; a non-empty value here spares getCachedPath a disk read.
     */
    private Map<String, String> cachedPaths = new HashMap();


    public ArticleFileCache(MatrixApplication app) {
        this.app = app;
    }

    public void warmUp() {
    }

    public synchronized void clearPaths() {
        this.cachedPaths.clear();
    }

    public String getCachedPath(String id) {
        NewsSummary summary = this.app.newsCache.getSummary(id);
        if(summary == null) {
            return "";
        } else {
            String content = this.cachedPaths.get(id);
            if(content != null && !content.isEmpty()) {
                return content;
            } else {
                return this.findPathOnDisk(summary);
            }
        }
    }

    /**
     * Only the first string saved for an id is kept until clearPaths; later calls for that id,
     * even with writeToDisk true, change nothing. The write runs as an AsyncTask, so the file can
     * lag behind the map.
     */
    public void savePath(NewsSummary summary, String content, boolean writeToDisk) {
        if(!this.cachedPaths.containsKey(summary._id)) {
            this.cachedPaths.put(summary._id, content);
            if(writeToDisk) {
                if(summary.isFavorite) {
                    (new ArticleFileCache.WriteFileTask()).execute(new String[]{content, summary._id, "favorite_cache_type"});
                } else {
                    (new ArticleFileCache.WriteFileTask()).execute(new String[]{content, summary._id, "mormal_cache_type"});
                }
            }

        }
    }

    /**
     * A disk hit is copied into the map with writeToDisk false, since the file already holds it,
     * so the next call answers from memory.
     */
    public boolean hasCachedPath(String id) {
        boolean cached = this.cachedPaths.containsKey(id);
        if(!cached) {
            NewsSummary summary = this.app.newsCache.getSummary(id);
            if(summary != null) {
                String content = this.findPathOnDisk(summary);
                if(!content.isEmpty()) {
                    cached = true;
                    this.savePath(summary, content, false);
                }
            }
        }

        return cached;
    }

    private String findPathOnDisk(NewsSummary summary) {
        String file = FileUtils.getCacheFile(this.app.getApplicationContext(), summary._id);
        String content = FileUtils.readFileText(this.app.getApplicationContext(), file);
        if(content.isEmpty()) {
            file = FileUtils.getFavoriteFile(this.app.getApplicationContext(), summary._id);
            content = FileUtils.readFileText(this.app.getApplicationContext(), file);
        }

        return content;
    }

    private class WriteFileTask extends AsyncTask<String, Integer, Boolean> {
        private WriteFileTask() {
        }

        protected Boolean doInBackground(String... params) {
            return this.writeContent(params);
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        /**
         * params must be content, id and cache type in that order, as savePath passes them. Any
         * type other than favorite_cache_type writes the cache file. Write errors are only
         * printed, and the result is always true.
         */
        protected Boolean writeContent(String... params) {
            String content = params[0];
            String id = params[1];
            String cacheType = params[2];
            String filePath = "";
            if(cacheType.equals("favorite_cache_type")) {
                filePath = FileUtils.getFavoriteFile(ArticleFileCache.this.app, id);
            } else {
                filePath = FileUtils.getCacheFile(ArticleFileCache.this.app, id);
            }

            try {
                FileOutputStream stream = new FileOutputStream(filePath);
                stream.write(content.getBytes());
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return Boolean.valueOf(true);
        }
    }
}
