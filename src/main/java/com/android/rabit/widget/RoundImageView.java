/*
 * Draws the image as a centred circle with up to two border rings. The XML attributes give the
 * ring width and each ring's colour, and a colour of 0 turns that ring off. Each draw renders the
 * drawable into a square bitmap of the smaller side. The bitmap is painted through a shader as a
 * disc, shrunk by one ring width for each active ring, and the rings are stroked in the space left
 * outside it.
 */
package com.android.rabit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.rabit.android_paimai.R;

/**
 * 圆形图片，可带内外两圈边框
 */
public class RoundImageView extends ImageView {
	private int borderThickness;
	private int insideColor;
	private int outsideColor;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes missing from the XML default to 0, which means no border and both rings off.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		// super.onDraw is never called, so nothing is drawn before the view is laid out or when it
		// has no image.
		if (drawable == null || size == 0)
			return;
		// A new bitmap on every draw. The drawable is stretched to a square, so a non-square image
		// gets distorted, not cropped.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		// Counts the active rings. With thickness 4, size 100 and both colours set: r = 50, rings
		// = 2, and the image radius is 42.
		int rings = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		// Centres the square in a non-square view.
		canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		canvas.drawCircle(r, r, r - rings * borderThickness, paint);
		Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(borderThickness);
		if (outsideColor != 0) {
			border.setColor(outsideColor);
			// The stroke is centred on its radius. At 48 with width 4, it covers 46 to 50.
			canvas.drawCircle(r, r, r - borderThickness / 2f, border);
		}
		if (insideColor != 0) {
			border.setColor(insideColor);
			// With two rings the centre is 50 - 4 × 1.5 = 44, covering 42 to 46 just outside the
			// image. With only this ring it is 48, at the edge.
			canvas.drawCircle(r, r, r - borderThickness * (rings - 0.5f), border);
		}
	}
}
