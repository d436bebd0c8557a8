/*
 * Shared image conversions: copying bytes and MIME type between images, decoding a stream and
 * handing the decoded picture to the AWT-image overload, and decoding stored bytes back into a
 * BufferedImage. Subclasses supply only that overload, which decides the encoded format and MIME
 * type.
 */
package com.ats.framework.service.imagem.impl;

import com.ats.framework.exception.ImagemException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemService;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public abstract class AbstractImagemService<T extends Imagem>
        implements ImagemService<T>
{
    @Override
    public void preenche(T alvo, Imagem origem) {
        alvo.setBytes(origem.getBytes());
        alvo.setMime(origem.getMime());
    }

    @Override
    public void preenche(T alvo, InputStream in) {
        BufferedImage img;
        try {
            // ImageIO.read returns null when no reader recognises the data, and that null is
            // reported as an image error.
            img = ImageIO.read(in);
            if (img == null) {
                throw new IOException("Formato de imagem não reconhecido.");
            }
        } catch (IOException e) {
            throw new ImagemException("Erro ao carregar a imagem.", e);
        }
        // The decoded image goes through the abstract overload, so the stored bytes are re-encoded
        // in the subclass's format rather than kept as read.
        preenche(alvo, img);
    }

    @Override
    public BufferedImage carrega(T origem) {
        // A null source gives null instead of an error.
        if (origem == null) {
            return null;
        }

        try {
            // Unlike the stream overload of preenche, an unrecognised format is not turned into an
            // exception here: ImageIO.read returns null and that null is returned.
            return ImageIO.read(new ByteArrayInputStream(origem.getBytes()));
        } catch (IOException e) {
            throw new ImagemException("Erro ao carregar a imagem.", e);
        }
    }

    @Override
    public abstract void preenche(T alvo, Image origem);
}
