/*
 * Measures text with AWT fonts to size layout elements. Each call builds a plain font of the given
 * name and size and a TextLayout under an identity transform, then reads its bounds, truncated to
 * int.
 */
package com.ats.relatorio.util;

import com.ats.framework.util.NullUtil;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

public class FontUtil {
	public static int alturaFonte(String nomeFonte, int tamanhoFonte) {
		// "Ag" spans both ascender and descender, and the bounds height gets 20% extra; for
		// example, 10 becomes 12.
		TextLayout tl = calculaTextLayout(nomeFonte, tamanhoFonte, "Ag");

		return (int) (tl.getBounds().getHeight() * 1.2);
	}

	public static int larguraTexto(String nomeFonte, int tamanhoFonte, String texto) {
		// TextLayout rejects empty text, so empty input returns 0 first.
		if (NullUtil.isEmpty(texto)) {
			return 0;
		}

		TextLayout tl = calculaTextLayout(nomeFonte, tamanhoFonte, texto);

		return (int) tl.getBounds().getWidth();
	}

	/**
	 * Measures a run of capital A's as an estimate for a given character count; 0 gives an empty
	 * string and so width 0.
	 */
	public static int larguraTexto(String nomeFonte, int tamanhoFonte, int caracteres) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i != caracteres; i++) {
			sb.append('A');
		}

		return larguraTexto(nomeFonte, tamanhoFonte, sb.toString());
	}

	protected static TextLayout calculaTextLayout(String nomeFonte, int tamanhoFonte, String texto) {
		Font font = new Font(nomeFonte, Font.PLAIN, tamanhoFonte);

		FontRenderContext rc = new FontRenderContext(new AffineTransform(), true, false);

		return new TextLayout(texto, font, rc);
	}
}
