package com.ats.basico.facade;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Declara a interface de interação com o segmento de carga.
 *
 */
public interface SegmentoFacade<Pojo extends Segmento> extends CadastroFacade<Pojo> {


    /**
     * Busca o segmento de carga através de seu nome
     *
     * @param segmento O segmento de carga que deve ser buscado
     * @return todos os segmentos de carga que contenha o padrão de segmento
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Segmento> buscaSegmentos(String segmento);
}
