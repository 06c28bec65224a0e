/*
 * ImageView that draws its image as a centre-cropped circle, with an optional ring border. Every
 * image setter turns the drawable into a bitmap. setup then builds a bitmap shader, the circle
 * radii and a scale-and-translate matrix. onDraw only paints two circles with those values. setup
 * needs both a bitmap and a nonzero size, so it is repeated from the constructor, the image
 * setters and onSizeChanged.
 */
package com.solmelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solmelix.xlistlibrary.R;

/**
 * 圆形图片（头像），可带边框
 */
public class CircleImageView extends ImageView {
	/**
	 * Geometry and paints are built in setup and only read in onDraw.
	 */
	private final RectF drawableRect = new RectF();
	private final RectF borderRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private Bitmap bitmap;
	private float drawableRadius;
	private float borderRadius;

	public CircleImageView(Context context) {
		super(context);
		// Cropping is always done by setup's matrix, so the scale type is fixed to CENTER_CROP.
		super.setScaleType(ScaleType.CENTER_CROP);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.CENTER_CROP);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, borderWidth);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, borderColor);
		a.recycle();
		setup();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		// The image comes from the shader on bitmapPaint, so drawing a circle fills it with the
		// cropped bitmap.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, drawableRadius, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, borderRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// setup returns early while the size is zero, so the first real layout size triggers it
		// here.
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The bitmap is recomputed after the super call, because the other setters read it back
		// through getDrawable.
		bitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		bitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as colours, report -1, so each side is raised
		// to at least 1 px.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return result;
	}

	private void setup() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapPaint.setShader(bitmapShader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		borderRect.set(0, 0, getWidth(), getHeight());
		// The stroke is centred on its path, so the radius is inset by half the stroke on each
		// side: a 100 px view with a 4 px border gives (100-4)/2 = 48.
		borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);
		// The image circle sits inside the full border width: 4 to 96, which is 92 px wide, so
		// drawableRadius is 46.
		drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
		drawableRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

		// 居中裁剪
		float scale;
		float dx = 0;
		float dy = 0;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// Compares aspect ratios by cross-multiplying. A 200x100 bitmap in the 92x92 area gives
		// 200*92 > 92*100, so it is scaled by height (0.92) and shifted left by half the overflow.
		// A taller bitmap is scaled by width and shifted vertically.
		if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
			scale = drawableRect.height() / (float) bitmapHeight;
			dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = drawableRect.width() / (float) bitmapWidth;
			dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
		}
		shaderMatrix.set(null);
		shaderMatrix.setScale(scale, scale);
		// Each shift has 0.5 added and is truncated to whole pixels, then offset by the border
		// width so the image lines up with drawableRect.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		bitmapShader.setLocalMatrix(shaderMatrix);
		invalidate();
	}
}
