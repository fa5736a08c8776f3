// Stand-in for Fresco's com.facebook.imagepipeline.request.ImageRequestBuilder: builds an
// ImageRequest for an app resource, whose uri is "res:///<resource id>".
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {

    private final Uri sourceUri;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(Uri.parse("res:///" + resId));
    }

    public ImageRequest build() {
        return new ImageRequest(sourceUri);
    }
}
