package com.ats.framework.service.validation;

import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

/**
 * Serviço abstrato de validação, que executa uma validação própria do objeto e chama as validações do próximo validador encadeado a ele.
 *
 *
 * @param <Pojo> a classe do objeto a ser validado.
 * @param <Proximo> o próximo validador a ser "encadeado" (ou <code>null</code> para não encadear nenhum outro validador). Além dele, esta classe ainda possui lógica de
 *            validação antes e/ou depois dele ser executado. Para encadear dois ou mais validadores, encadeie os validadorem começando pelo último.
 */
public abstract class AbstractChainedValidationService<Pojo extends Serializable, Proximo extends ValidationService<Pojo>> extends
        AbstractValidationService<Pojo> {

    private static final long serialVersionUID = 2486663592847948780L;

    /**
     * May be null; then only this service's own checks run.
     */
    private Proximo proximo;

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        // Checks stop at the first failure, so validaDepois runs only when validaAntes and the
        // next validator passed.
        if (validaAntes(pojo, descricao, msg)) {
            if (validaProximo(pojo, descricao, msg)) {
                if (validaDepois(pojo, descricao, msg)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean validaProximo(Pojo pojo, String descricao, ListaMensagens msg) {
        // A missing next validator counts as passing.
        return getProximo() != null ? getProximo().valida(pojo, descricao, msg) : true;
    }

    /**
     * Validação antes da validação do próximo serviço.
     *
     * @see {@link AbstractValidationService#valida(Serializable, String)}.
     */
    public abstract boolean validaAntes(Pojo pojo, String descricao, ListaMensagens msg);

    /**
     * Validação depois da validação do próximo serviço.
     *
     * @see {@link AbstractValidationService#valida(Serializable, String)}.
     */
    public abstract boolean validaDepois(Pojo pojo, String descricao, ListaMensagens msg);

    /**
     * O serviço que é encadeado para ser executado <b>depois</b> a validação do serviço corrente.
     */
    public Proximo getProximo() {
        return proximo;
    }

    /**
     * Define a implementação do próximo serviço de validação, que será executado <b>depois</b> a validação do serviço corrente.
     */
    public void setProximo(Proximo proximo) {
        this.proximo = proximo;
    }

}
