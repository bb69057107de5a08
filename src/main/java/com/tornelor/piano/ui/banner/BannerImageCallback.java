/*
 * Receives the result of a banner image download started by BannerView.showBanner and routes it
 * back to that view. A downloaded file becomes the banner texture, while a failure loads a bundled
 * banner image named after the URL's file name.
 */
package com.tornelor.piano.ui.banner;

import com.tornelor.net.HttpFileDownloader;
import com.tornelor.piano.util.ValueUtils;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class BannerImageCallback implements HttpFileDownloader.DownloadCallback {

    final String imageUrl;
    final BannerView view;

    BannerImageCallback(BannerView bv, String imageUrl) {
        this.view = bv;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onFailure(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "error");
        String fileName = ValueUtils.fileNameFromUrl(imageUrl);
        BannerView.loadDefaultImage(view, fileName);
    }

    @Override
    public final void onSuccess(File safeFile) {
        Intrinsics.checkParameterIsNotNull(safeFile, "file");
        BannerView.loadFileInto(view, safeFile);

    }
}
