/*
 * Wraps another image service and remembers its answers. The code list is fetched from the target
 * once, and each image is loaded on the first request for its code and then kept with no size
 * limit or expiry.
 */
package com.ats.etiqueta.service.impl;

import com.ats.etiqueta.service.EtiquetaImagemService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.awt.Image;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EtiquetaImagemServiceCache implements EtiquetaImagemService {

    private EtiquetaImagemService target;
    private List<String> disponiveis;

    /**
     * A null image from the target makes Guava throw its own unchecked exception instead of
     * caching null.
     */
    private LoadingCache<String, Image> imagens = CacheBuilder.newBuilder().build(new CacheLoader<String, Image>() {
        @Override
        public Image load(String codigo) throws Exception {
            return target.imagem(codigo);
        }
    });

    public EtiquetaImagemServiceCache(EtiquetaImagemService target) {
        this.target = target;
    }

    @Override
    public List<String> disponiveis() {
        // If the target returns null it is asked again on the next call; otherwise the same stored
        // list is returned every time.
        if (disponiveis == null) {
            disponiveis = target.disponiveis();
        }
        return disponiveis;
    }

    @Override
    public Image imagem(String codigo) {
        try {
            return imagens.get(codigo);
        } catch (ExecutionException e) {
            throw new RuntimeException("Erro ao obter a imagem " + codigo, e);
        }
    }
}
