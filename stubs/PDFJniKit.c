/* Stand-in for the native library PDFJniKit, on poppler. */
#include <jni.h>
#include <poppler.h>

#define F(type, name, ...) type Java_cfca_pdf_jni_Document_##name(JNIEnv *env, jobject self, __VA_ARGS__)

F(jlong, jniOpenDocument, jstring fileName) {
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	g_autoptr(GFile) file = g_file_new_for_path(path);
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	return (jlong)poppler_document_new_from_gfile(file, NULL, NULL, NULL);
}

F(jint, jniGetPageCount, jlong handle) {
	return poppler_document_get_n_pages((void *)handle);
}

static cairo_status_t append(void *png, const unsigned char *data, unsigned int length) {
	g_byte_array_append(png, data, length);
	return CAIRO_STATUS_SUCCESS;
}

F(jbyteArray, jniRenderPage, jlong handle, jint pageNum, jint rotation, jint resolution, jint maxWidth, jint maxHeight, jboolean maintainAspectRatio) {
	PopplerPage *page = poppler_document_get_page((void *)handle, pageNum);
	if (!page)
		return (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), "no such page"), NULL;
	double size[2], scale = (resolution ?: 72) / 72.0;
	poppler_page_get_size(page, size, size + 1);
	double width = size[rotation / 90 & 1], height = size[!(rotation / 90 & 1)];
	double sx = maxWidth ? MIN(scale, maxWidth / width) : scale;
	double sy = maxHeight ? MIN(scale, maxHeight / height) : scale;
	if (maintainAspectRatio)
		sx = sy = MIN(sx, sy);
	cairo_surface_t *surface = cairo_image_surface_create(CAIRO_FORMAT_RGB24, width * sx + .5, height * sy + .5);
	cairo_t *cr = cairo_create(surface);
	cairo_set_source_rgb(cr, 1, 1, 1);
	cairo_paint(cr);
	cairo_scale(cr, sx, sy);
	cairo_translate(cr, width / 2, height / 2);
	cairo_rotate(cr, rotation * G_PI / 180);
	cairo_translate(cr, -size[0] / 2, -size[1] / 2);
	poppler_page_render(page, cr);
	g_autoptr(GByteArray) png = g_byte_array_new();
	cairo_surface_write_to_png_stream(surface, append, png);
	jbyteArray bytes = (*env)->NewByteArray(env, png->len);
	(*env)->SetByteArrayRegion(env, bytes, 0, png->len, (jbyte *)png->data);
	cairo_destroy(cr);
	cairo_surface_destroy(surface);
	g_object_unref(page);
	return bytes;
}

F(void, jniCloseDocument, jlong handle) {
	g_object_unref((void *)handle);
}
