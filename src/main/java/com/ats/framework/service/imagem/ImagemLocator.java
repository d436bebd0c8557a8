/*
 * Looks up images by origin, filter type, filter value and extra parameters, and reports their
 * last modification date.
 */
package com.ats.framework.service.imagem;

import com.ats.framework.model.pojo.impl.Imagem;

import java.util.Date;

public interface ImagemLocator
{
    Date ultimaModificacao(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais);

    Imagem carregaImagem(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais);
}
