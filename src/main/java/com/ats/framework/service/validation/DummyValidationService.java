package com.ats.framework.service.validation;

import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

/**
 * Implementação de um {@link ValidationService}, que não faz nada, mas sempre retorna <code>true</code>. Não precisa ser configurado (thread safe).
 *
 *
 * @param <Pojo> a classe do objeto a ser validado.
 */
public class DummyValidationService<Pojo extends Serializable> extends AbstractValidationService {

    /**
     * Always passes and never writes to msg; it has no state to configure.
     */
    @Override
    public boolean valida(Serializable pojo, String descricao, ListaMensagens msg) {
        return true;
    }

}
