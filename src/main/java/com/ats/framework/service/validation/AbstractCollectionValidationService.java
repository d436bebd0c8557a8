package com.ats.framework.service.validation;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;

/**
 * Encapsulamento de um serviço de validação para validar uma coleção, a começar pela mensagem de validação de erro da coleção como um todo, a partir da mensagem de cada
 * elemento individualmente.
 * <p>
 * Para criar um validador de coleção que valide <b>apenas</b> a coleção como um todo, mas não cada um dos elementos (de modo que cada elemento seria instância o serviço de
 * validação {@link ValidationService}), herde diretamente de {@link AbstractValidationService}.
 * <p>
 * Para validar tanto a coleção como um todo (antes e/ou depois da validação dos elementos) ou fazer outra validação como parte dessa validação (como validação de uma certa
 * propriedade sem criar outra classe para ela), use {@link AbstractChainedCollectionValidationService}, que além de encapsular outro serviço, permite algum tipo de validação
 * particular antes e depois do serviço encapsulado ser executado.
 *
 *
 * @param <Pojo> a classe do objeto a ser validado.
 */
public abstract class AbstractCollectionValidationService<Pojo extends Identifiable<Long>> extends AbstractValidationService<Pojo> implements
        CollectionValidationService<Pojo> {

    private static final long serialVersionUID = 4181201862250652215L;

    @Override
    public boolean valida(Collection<Pojo> colecao, String descricao, ListaMensagens msg) {
        // An empty collection is valid.
        boolean nenhumErro = true;
        // colecao must not be null. The loop goes on after a failure so that every element adds
        // its messages.
        for (Pojo pojo : colecao) {
            String descricaoElemento = descreveElemento(pojo, descricao);
            if (!valida(pojo, descricaoElemento, msg)) {
                nenhumErro = false;
            }
        }
        return nenhumErro;
    }

    @Override
    public void valida(Collection<Pojo> colecao, String descricao) {
        ListaMensagens msg = new ListaMensagens();
        // The result is ignored; trataMensagens decides from the messages alone.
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
        // Example: descricao "itens" gives "itens, id = 7", or "itens(novo)" when the id is null.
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

}
