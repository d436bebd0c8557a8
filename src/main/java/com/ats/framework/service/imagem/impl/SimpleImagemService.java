package com.ats.framework.service.imagem.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ImagemException;
import com.ats.framework.model.pojo.impl.Imagem;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Encodes images with a configured ImageIO format name and MIME type. Both must be set before
 * preenche(T, Image) runs.
 */
public class SimpleImagemService<T extends Imagem>
    extends AbstractImagemService<T>
{
    private String nomeFormato;

    private String mime;

    @Override
    public void preenche(T alvo, Image origem) {
        byte[] bytes;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // ImageIO.write returns false without throwing when no writer matches the format,
            // which leaves the bytes empty.
            ImageIO.write(toBufferedImage(origem), getNomeFormato(), bout);
            bout.flush();

            bytes = bout.toByteArray();
        } catch (IOException e) {
            throw new ImagemException("Erro ao converter a imagem.", e);
        }

        alvo.setBytes(bytes);
        alvo.setMime(getMime());
    }

    private BufferedImage toBufferedImage(Image origem) {
        // Precondition: origem must already be a BufferedImage.
        return (BufferedImage) origem;
    }

    public String getNomeFormato() {
        if (nomeFormato == null) {
            throw new ConfigurationException("Formato da imagem não informado.");
        }

        return nomeFormato;
    }

    public void setNomeFormato(String nomeFormato) {
        this.nomeFormato = nomeFormato;
    }

    public String getMime() {
        if (mime == null) {
            throw new ConfigurationException("MIME não informado.");
        }

        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }
}
