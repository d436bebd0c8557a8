/*
 * Registers images under returned string keys, replaces them by key, and fetches them.
 */
package com.ats.framework.service.imagem;

import com.ats.framework.model.pojo.impl.Imagem;

public interface ImagemCacheService
{
    String registra(Imagem resource);

    void atualiza(String chaveCache, Imagem resource);

    Imagem busca(String chaveCache);
}
