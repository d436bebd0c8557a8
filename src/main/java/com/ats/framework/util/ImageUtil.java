package com.ats.framework.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Locale;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Utilitário com métodos para verificar as imagens enviadas.
 * 
 */
public class ImageUtil {
	
	public static final String JPG = "jpg";
	public static final String JPEG = "jpeg";
	public static final String PNG = "png";
	public static final String GIF = "gif";
	
	/**
	 * Autentica o formato do arquivo enviado, para que o upload não aceite
	 * nenhum outro formato de imagem diferente do permitido pela aplicação
	 * 
	 * @param imagem A imagem enviada.
	 * @return true, quando a imagem não está no formato certo
	 * </br>false, quando a imagem é modelo válido
	 */
	public static boolean validaFormato(UploadedFile imagem) {
		
		// Obtem a extensão após o último ponto
		String nome = imagem.getName().trim();
		// With no dot, lastIndexOf gives -1 and the whole name is taken as the extension.
		String formatoImagem = nome.substring(nome.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		
		// The extension is lower-cased first, so "foto.JPG" is accepted. The result is inverted: true
		// means the format is not allowed.
		if(formatoImagem.equals(ImageUtil.GIF)
				|| formatoImagem.equals(ImageUtil.JPG)
				|| formatoImagem.equals(ImageUtil.JPEG)
				|| formatoImagem.equals(ImageUtil.PNG)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Autentica o tamanho do arquivo enviado.
	 * 
	 * @param imagem A imagem enviada.
	 * @param tamanhoMaximo O tamanho máximo permitido.
	 * @return true, quando a imagem excede o tamanho máximo.
	 */
	public static boolean validaTamanhoImagem(UploadedFile imagem, 
			int tamanhoMaximo) {
		
		// A size exactly equal to the maximum passes.
		if(imagem.getSize() > tamanhoMaximo) {
			return true;
		}
		
		return false;
	}
	
	public static BufferedImage toBufferedImage(Image imagem) {
        
		// With a null observer, width and height are -1 until the image is loaded, and the
		// BufferedImage constructor then throws IllegalArgumentException.
		int w = imagem.getWidth(null);
		int h = imagem.getHeight(null);
		// ARGB keeps transparency from the source image.
		int type = BufferedImage.TYPE_INT_ARGB;

		BufferedImage dest = new BufferedImage(w, h, type);
		Graphics2D g2 = dest.createGraphics();
		g2.drawImage(imagem, 0, 0, null);
		g2.dispose();
		return dest;
    }
}
