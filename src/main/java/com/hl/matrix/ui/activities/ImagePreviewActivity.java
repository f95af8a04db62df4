/*
 * Full-screen, swipeable viewer for a set of images passed in the intent as the clicked image's
 * URL plus a JSON array of all URLs. onCreate normalises each URL, drops images the news cache
 * records as small, and starts the pager on the clicked one. Each page is filled from
 * ImageLoader's memory cache, or else from the disk-cache file the news cache resolves. A page
 * still empty shows a loading text until it becomes the primary page, when ImageLoader is asked to
 * fetch it. SaveImageTask copies the current image's cached file into DCIM/Camera, and the index
 * label shows currentIndex one-based against the page count.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.ui.widgets.HLViewPage;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends BaseActivity2 {

    //横向浏览图片
    ImagePagerAdapter pagerAdapter;
    private HLViewPage pageView;

    /**
     * Filtered, normalised URLs; the adapter holds its own copy, and SaveImageTask picks from this
     * list with currentIndex, so both must keep the same order.
     */
    List<String> imageUrls;
    /**
     * Zero-based position of the page in view, read by updateIndexText and SaveImageTask.
     */
    int currentIndex = 0;

    TextView indexView;
    private LinearLayout saveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTintStatusBar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_viewpage_layout);

        // Window.setStatusBarColor exists only from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }

        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new ImagePreviewBackClickListener(this));

        pageView = (HLViewPage) findViewById(R.id.image_preview_page);
        pageView.setOnSlidingListen(new ImagePreviewPageListener(this));
        pageView.setOnPageChangeListener(new ImagePreviewPageChangeListener(this));
        pagerAdapter = new ImagePagerAdapter();
        pagerAdapter.setApp(app);

        Intent intent = getIntent();
        // The url of current image
        String srcUrl = intent.getStringExtra("image_url_extra");
        // A JSON array string of image URLs. Malformed JSON is logged, and the pager then gets
        // whatever was parsed before the error, possibly nothing.
        String extra = intent.getStringExtra("image_urls_extra");
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        imageUrls.clear();

        List<String> imgUrls = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(extra);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                imgUrls.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int initSelectIndex = 0;
        if(imgUrls != null){
            for (int i = 0; i < imgUrls.size(); i++) {
                String ss = imgUrls.get(i);
                String sss = ImageUtils.stripImageSuffix(ss);
                // Cuts a thumbnail query from the stripped URL, so
                // a.jpg?imageMogr2/thumbnail/100x500 becomes a.jpg. The test is > 0, so a string
                // that starts with the marker is left whole.
                int qnPos = sss.indexOf("?imageMogr2/thumbnail/100x");
                if (qnPos > 0) {
                    sss = sss.substring(0, qnPos);
                }

                // The cache is looked up with the normalised URL, which is also what the pager
                // shows.
                ImageItem imageInfo = app.newsCache.getImage(sss);
                // 同时满足以下条件时才过滤掉imgUrl
                // 1. 宽和高都大于0 2. 宽或高不大于100
                boolean ignore = imageInfo != null
                        && imageInfo.width > 0 && imageInfo.height > 0
                        && (imageInfo.width <= 100 || imageInfo.height <= 100);
                // For example, a recorded 80x600 image is dropped and 300x400 is kept; 0x50, or an
                // image with no cache entry, is kept because its size is unknown.
                if (!ignore) {
                    imageUrls.add(sss);
                    // srcUrl is compared with the raw entry, not the normalised one, and the index
                    // is a position in the filtered list. If the clicked image was dropped,
                    // initSelectIndex keeps its earlier value, which is 0 unless another entry
                    // matched; with duplicates the last match wins.
                    if (srcUrl.equals(ss)) {
                        initSelectIndex = imageUrls.size() - 1;
                    }
                }
            }

            pagerAdapter.setImageUrls(imageUrls);
            pageView.setAdapter(pagerAdapter);
            pageView.setCurrentItem(initSelectIndex);
        }

        indexView = (TextView) findViewById(R.id.num_index);
        saveLayout = (LinearLayout) findViewById(R.id.save_image_layout);
        saveLayout.setOnClickListener(new ImagePreviewDownloadClickListener(this));
        updateIndexText();
    }

    /**
     * For example, currentIndex 2 with 7 pages gives 3/7. indexView is looked up only after the
     * pager is set up in onCreate, so a call made during that setup finds it null and is skipped.
     */
    final void updateIndexText() {
        if (indexView != null) {
            String text = String.format("%d/%d", currentIndex + 1, pagerAdapter.getCount());
            indexView.setText(text);
        }
    }

    /**
     * Creates pages from imageUrls on demand. itemViews remembers each created page and whether a
     * bitmap was already set, and setPrimaryItem uses that to load missing images lazily.
     */
    class ImagePagerAdapter extends PagerAdapter {
        final ImagePreviewActivity activity = ImagePreviewActivity.this;
        private MatrixApplication matrixApp;
        private List<String> imageUrls = new ArrayList<String>();

        //前一次加载的view的位置
        private int primaryIndex = -1;

        //把view和是否变量一块缓存起来
        private Map<Integer, Map.Entry<View, Boolean>> itemViews = new HashMap<Integer, Map.Entry<View, Boolean>>();

        public void setApp(MatrixApplication app) {
            matrixApp = app;
        }

        /**
         * Stores a copy, so later changes to the caller's list do not reach the adapter; null
         * gives an empty list.
         */
        public void setImageUrls(List<String> urls) {
            if (urls != null) {
                imageUrls = new ArrayList<String>(urls);
            } else {
                imageUrls = new ArrayList<String>();
            }
        }

        public View createItemView(ViewGroup container, int position) {
            // Before setApp, or for a position past the list, nothing is added and instantiateItem
            // returns null.
            if (matrixApp == null || imageUrls == null || position >= imageUrls.size()) {
                return null;
            }

            View view = LayoutInflater.from(matrixApp.getApplicationContext()).inflate(R.layout.image_preview_item, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.image_item);
            imageView.setOnPhotoTapListener(new ImagePreviewTapListener(this));
            imageView.setMinimumScale(1.0f);
            imageView.setMaximumScale(5.0f);

            //把这个view根据初始值放进itemViews里
            Map.Entry<View, Boolean> entry = new AbstractMap.SimpleEntry<View, Boolean>(view, false);
            String url = imageUrls.get(position);
            if (url != null) {
                // The memory cache is keyed by URL. On a miss, resolveImagePath gives the
                // disk-cache key, and an empty key skips the disk lookup, leaving the page to be
                // loaded later.
                Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
                if (bitmap == null) {
                    String file = matrixApp.newsCache.resolveImagePath(url);
                    if (!file.isEmpty()) {
                        File diskCacheFile = ImageLoader.getInstance().getDiskCache().get(file);
                        bitmap = ImageUtils.decodeSampledBitmap(diskCacheFile.getPath());
                    }
                }

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    // true tells setPrimaryItem that this page already has its bitmap.
                    entry.setValue(true);
                } else {
                    imageView.setVisibility(View.GONE);
                    TextView loadingImageText = (TextView) view.findViewById(R.id.loading_image_text);
                    loadingImageText.setText(R.string.loading_image);
                    loadingImageText.setVisibility(View.VISIBLE);
                }
            }
            // A re-created position replaces its entry; destroyItem leaves entries in place.
            itemViews.put(position, entry);
            container.addView(view);
            return view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = createItemView(container, position);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Work is done only when the primary page changes; primaryIndex starts at -1, so the
            // first call always passes.
            if (primaryIndex != position && imageUrls != null && position < imageUrls.size()) {
                primaryIndex = position;
                String url = imageUrls.get(position);
                if (url != null) {
                    Map.Entry<View, Boolean> entry = itemViews.get(position);
                    if (entry != null) {
                        // Pages that got a bitmap at creation are skipped. Others check only the
                        // memory cache here and, on a miss, show the loading text and ask
                        // ImageLoader to fetch the URL into the PhotoView.
                        if (!entry.getValue()) {
                            View itemView = entry.getKey();
                            PhotoView imageView = null;
                            if (itemView != null) {
                                imageView = (PhotoView) itemView.findViewById(R.id.image_item);
                            }
                            if (imageView != null) {
                                Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);

                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setVisibility(View.VISIBLE);
                                } else {
                                    imageView.setVisibility(View.GONE);
                                    TextView loadingImageText = (TextView) itemView.findViewById(R.id.loading_image_text);
                                    loadingImageText.setText(R.string.loading_image);
                                    loadingImageText.setVisibility(View.VISIBLE);
                                    // Null display options make ImageLoader use its configured
                                    // defaults; the listener receives the page view.
                                    ImageLoader.getInstance().displayImage(url, imageView, null, createLoadingListener(itemView));
                                }
                            }
                        }
                        super.setPrimaryItem(container, position, object);
                    }
                }
            }
        }

        private ImageLoadingListener createLoadingListener(View view) {
            return new ImagePreviewLoadingListener(this, view);
        }
    }

    /**
     * Copies the current image's disk-cache file to the gallery off the main thread and reports
     * the outcome by toast; an empty result string means failure.
     */
    class SaveImageTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return saveImageInBackground(params);
        }

        @Override
        protected void onPostExecute(String fileName) {
            onSaveFinished(fileName);
        }

        protected String saveImageInBackground(Void... params) {
            // currentIndex is read on the background thread, and the file is found through the
            // same disk-cache key that createItemView uses.
            String imgUrl = imageUrls.get(currentIndex);
            String path = app.newsCache.resolveImagePath(imgUrl);
            File file = ImageLoader.getInstance().getDiskCache().get(path);
            File scrFile = file.getAbsoluteFile();
            File storePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            String destPath = String.format("%s/Camera", storePath.getPath());
            File destDirFile = new File(destPath);
            if (!destDirFile.exists()) {
                // A folder that cannot be created ends the task with the failure result.
                if (!destDirFile.mkdirs()) {//创建多级目录
                    return "";
                }
            }
            // The name comes from the key's hashCode, e.g. -12345.jpg, so saving the same image
            // again targets the same file name.
            String destFileName = String.format("%s/%d.jpg", destPath, path.hashCode());
            File destFile = new File(destFileName);
            boolean isSuccess = FileUtils.copyFile(scrFile, destFile);
            // The media scanner is told about the destination file whether or not the copy
            // succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(destFile));
            sendBroadcast(intent);
            return isSuccess ? destFileName : "";
        }

        protected void onSaveFinished(String fileName) {
            if (!fileName.isEmpty()) {
                String msg = getString(R.string.save_image_success, fileName);
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.save_image_failed, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            super.onPostExecute(fileName);
        }
    }
}
