package com.ats.framework.service.validation;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;

/**
 * Serviço abstrato de validação, que encadeia validação para uma coleção (além ter outro serviço de validação para validar cada elemento da coleção também).
 * <p>
 * Para criar um validador de coleção que valide <b>apenas</b> a coleção como um todo, herde da classe {@link AbstractCollectionValidationService}. Para criar um validador
 * somente para objetos não-coleção, sem valiação da coleção (e retornando <code>true</code> {@link CollectionValidationService}), herde diretamente de
 * {@link AbstractChainedValidationService}.
 *
 *
 * @param <Pojo> a classe do objeto a ser validado.
 * @param <Proximo> o próximo validador a ser "encadeado" (ou <code>null</code> para não encadear nenhum outro validador) para cada um dos elementos da coleção. Além dele, esta
 *            classe ainda possui lógica de validação antes e/ou depois dele ser executado. Para encadear dois ou mais validadores, encadeie os validadores começando pelo último.
 */
public abstract class AbstractChainedCollectionValidationService<Pojo extends Identifiable<Long>, Proximo extends CollectionValidationService<Pojo>> extends
        AbstractChainedValidationService<Pojo, Proximo> implements CollectionValidationService<Pojo> {

    private static final long serialVersionUID = 5255463249365766412L;

    @Override
    public boolean valida(Collection<Pojo> colecao, String descricao, ListaMensagens msg) {
        // A false from validaAntes does not stop element validation, so the messages of every
        // element are still collected.
        boolean nenhumErro = validaAntes(colecao, descricao, msg);
        // colecao must not be null; the for loop over it would throw NullPointerException.
        for (Pojo pojo : colecao) {
            String descricaoElemento = descreveElemento(pojo, descricao);
            // Runs the per-element chain: validaAntes, then the next validator, then validaDepois.
            // The chain stops at the first failure.
            if (!valida(pojo, descricaoElemento, msg)) {
                nenhumErro = false;
            }
        }
        // The non-short-circuit & makes validaDepois run even when something failed earlier.
        return nenhumErro & validaDepois(colecao, descricao, msg);
    }

    @Override
    public void valida(Collection<Pojo> colecao, String descricao) {
        ListaMensagens msg = new ListaMensagens();
        // The boolean is ignored; the outcome comes from how trataMensagens handles the collected
        // messages.
        valida(colecao, descricao, msg);
        ValidationUtil.trataMensagens(msg);
    }

    /**
     * Uma descrição do elemento, a ser usada quando for validar o elemento em si. Por default, passa a própria <code>descricao</code>, e se o elemento for
     * {@link Persistent}, concatena o ID dele.
     *
     * @param pojo o elemento dessa coleção.
     * @param descricao uma descrição geral desses elementos (no caso da coleção ser um atributo, a descrição do nome da propriedade).
     * @return uma descrição que identifica o elemento.
     */
    public String descreveElemento(Pojo pojo, String descricao) {
        // Example: descricao "itens" gives "itens, id = 7", or "itens(novo)" with no space when
        // the id is null.
        if (pojo instanceof Persistent) {
            Persistent p = (Persistent) pojo;
            if (p.getId() == null) {
                return descricao + "(novo)";
            } else {
                return descricao + ", id = " + p.getId();
            }
        }
        return descricao;
    }

    /**
     * Validação antes da validação dos elementos da coleção.
     *
     * @see {@link AbstractChainedValidationService#validaAntes(Serializable, String, ListaMensagens)}.
     */
    public abstract boolean validaAntes(Collection<Pojo> colecao, String descricao, ListaMensagens msg);

    /**
     * Validação depois da validação dos elementos da coleção.
     *
     * @see {@link AbstractChainedValidationService#validaDepois(Serializable, String, ListaMensagens)}.
     */
    public abstract boolean validaDepois(Collection<Pojo> colecao, String descricao, ListaMensagens msg);

    /**
     * Validação antes da validação do próximo serviço para um dos elementos da coleção.
     *
     * @see {@link AbstractChainedValidationService#validaAntes(Serializable, String, ListaMensagens) }
     */
    @Override
    public abstract boolean validaAntes(Pojo pojo, String descricao, ListaMensagens msg);

    /**
     * Validação depois da validação do próximo serviço para um dos elementos da coleção.
     *
     * @see {@link AbstractChainedValidationService#validaDepois(Serializable, String, ListaMensagens)}.
     */
    @Override
    public abstract boolean validaDepois(Pojo pojo, String descricao, ListaMensagens msg);

}
