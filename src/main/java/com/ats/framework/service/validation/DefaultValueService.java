package com.ats.framework.service.validation;

import java.io.Serializable;

/**
 * Serviço para preenchimento automático de valores default para um objeto.
 *
 *
 * @param <Pojo> a classe do objeto.
 */
public interface DefaultValueService<Pojo extends Serializable> {

    /**
     * Preenche EM <code>pojo</code> os argumentos que possuem um valor definido por default pela regra de negócio e são argumentos nulos.
     *
     * @param pojo o objeto.
     */
    void preencheValoresDefault(final Pojo pojo);

}
