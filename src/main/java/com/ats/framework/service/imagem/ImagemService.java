/*
 * Fills an image target from another image, a stream or an AWT image, and decodes a target's bytes
 * back into a BufferedImage.
 */
package com.ats.framework.service.imagem;

import com.ats.framework.model.pojo.impl.Imagem;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;

public interface ImagemService<T extends Imagem>
{
    void preenche(T alvo, Imagem origem);

    void preenche(T alvo, InputStream in);

    void preenche(T alvo, Image origem);

    BufferedImage carrega(T origem);
}
