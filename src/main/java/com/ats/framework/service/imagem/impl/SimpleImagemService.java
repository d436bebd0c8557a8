/*
 * Encodes AWT images into bytes in one configured ImageIO format and stamps the configured MIME
 * type on the target, completing AbstractImagemService. Both settings are injected through setters
 * and checked on use, so a missing one fails with a ConfigurationException only when an image is
 * actually converted.
 */
package com.ats.framework.service.imagem.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ImagemException;
import com.ats.framework.model.pojo.impl.Imagem;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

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
        // A BufferedImage is used as is; any other image is fully loaded and drawn into one.
        if (origem instanceof BufferedImage) {
            return (BufferedImage) origem;
        }

        // ImageIcon waits for the image to finish loading, so width and height are known; an
        // unloaded image reports -1, which the BufferedImage constructor would reject.
        Image carregada = new ImageIcon(origem).getImage();
        // The ARGB type keeps the source's transparency when it is drawn.
        BufferedImage destino = new BufferedImage(carregada.getWidth(null), carregada.getHeight(null),
            BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = destino.createGraphics();
        try {
            g.drawImage(carregada, 0, 0, null);
        } finally {
            // Releases the graphics context even when drawing throws.
            g.dispose();
        }
        return destino;
    }

    /**
     * A format name that ImageIO recognises, such as "png" or "jpg".
     */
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
