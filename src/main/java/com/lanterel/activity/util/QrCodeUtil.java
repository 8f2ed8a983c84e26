package com.lanterel.activity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (with a logo in the middle) and bar codes into image views, with zxing.
 */
public class QrCodeUtil {

	/**
	 * Draws the content as a QR code of width x height into the view, with the logo (if any)
	 * centred over it at a fifth of the width; high error correction keeps it readable.
	 */
	public static void createQrCode(String content, ImageView view, Bitmap logo, int width, int height) {
		// Failures, such as empty content or content too large for the size, are only printed, and
		// the view keeps its previous image.
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			// zxing may return a matrix larger than width x height when the code needs more room,
			// so the logo below is sized from the bitmap.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			Bitmap bitmap = toBitmap(matrix);
			if (logo != null) {
				// Worked number: a 500-pixel code gets a 100 x 100 logo at (200, 200). The logo is
				// scaled into that square whatever its own size.
				int size = bitmap.getWidth() / 5;
				int left = (bitmap.getWidth() - size) / 2;
				int top = (bitmap.getHeight() - size) / 2;
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
			}
			view.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Draws the content as a CODE_128 bar code of width x height into the view. */
	public static void createBarCode(String content, ImageView view, int width, int height) {
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
			view.setImageBitmap(toBitmap(matrix));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One pixel per matrix cell: opaque black where set, opaque white elsewhere. Row y starts at
	 * index y * w.
	 */
	private static Bitmap toBitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
