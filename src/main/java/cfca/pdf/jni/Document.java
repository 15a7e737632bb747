/*
 * Wraps a JNI-loaded native library to open one document at a time, report its page count and
 * render pages to byte arrays. openDocument sets the native handle, the other document calls
 * require it to be nonzero, and closeDocument clears it; the setter values are passed to every
 * renderPage call.
 */
package cfca.pdf.jni;

public class Document {
	
	static {
		System.loadLibrary("PDFJniKit"); // load JNI
	}
	
	/**
	 * Zero means no document is open; a second open is rejected until closeDocument resets it.
	 */
	private long handle = 0;
	private int rotation = 0;
	private int resolution = 0;
	private int maxWidth = 0;
	private int maxHeight = 0;
	private boolean maintainAspectRatio = true;
	

	private native long jniOpenDocument(String fileName) throws Exception;
	private native int jniGetPageCount(long handle) throws Exception;
	private native byte[] jniRenderPage(long handle, int pageNum, int rotation, int resolution, int maxWidth, int maxHeight, boolean maintainAspectRatio) throws Exception;
	private native void jniCloseDocument(long handle) throws Exception;
	
	public void openDocument(String fileName) throws Exception {
		if (0 != handle) {
			throw new Exception("There is an opened document!");
		}

		long newHandle = jniOpenDocument(fileName);
		// A zero return is treated as failure and leaves the stored handle unset.
		if (0 == newHandle) {
			throw new Exception("jniOpenDocument() failed!");
		}
		handle = newHandle;
	}
	
	public int getPageCount() throws Exception {
		if (0 == handle) {
			throw new Exception("invalid document handle!");
		}
		return jniGetPageCount(handle);
	}
	
	public byte[] renderPage(int pageNum) throws Exception {
		if (0 == handle) {
			throw new Exception("invalid document handle!");
		}
		return jniRenderPage(handle, pageNum, rotation, resolution, maxWidth, maxHeight, maintainAspectRatio);
	}
	
	public void closeDocument() throws Exception {
		if (0 == handle) {
			throw new Exception("invalid document handle!");
		}
		jniCloseDocument(handle);
		// Cleared only after the native close returns, so a throwing close keeps the handle.
		handle = 0;
	}
	
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
	
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	
	public void setMaintainAspectRatio(boolean maintainAspectRatio) {
		this.maintainAspectRatio = maintainAspectRatio;
	}

}
