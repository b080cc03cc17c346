package app.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type: GlideRequests keeps its default options in this type, copying
 * plain RequestOptions into a new instance with apply().
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
