// Stand-in for afinal's net.tsz.afinal.FinalBitmap (no registry serves afinal): display() downloads
// the image over HTTP on a background thread, decodes it (BitmapFactory) and sets it on the
// ImageView on the main thread, unless the view was given another address in the meantime.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {
	private static final int TIMEOUT = 10 * 1000;
	private static final ExecutorService EXECUTOR = Executors
			.newFixedThreadPool(3, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalBitmap");
					t.setDaemon(true);
					return t;
				}
			});
	/** The address each view was last given (main thread only). */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();
	private static FinalBitmap instance;

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void display(final ImageView imageView, final String uri) {
		if (imageView == null || uri == null) {
			return;
		}
		PENDING.put(imageView, uri);
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(uri);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(PENDING.get(imageView))) {
							PENDING.remove(imageView);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			try {
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
