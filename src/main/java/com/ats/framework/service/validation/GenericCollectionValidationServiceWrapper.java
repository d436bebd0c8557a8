package com.ats.framework.service.validation;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.IdentifiableWrapper;
import com.ats.framework.model.util.WrapperUtil;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Encapsulamento de um serviço de validação simples.
 * <p>
 * Veja {@link CollectionValidationServiceWrapper}.
 *
 *
 * @param <WrapperPojo> a classe do wrapper a ser validado.
 * @param <TargetPojo> a classe encapsulada de WrapperPojo (isto é, um valor de WrapperPojo é o wrapper que encapsula um targetPojo, também acessível através de um getter ou
 *            pelo menos é possível convertê-lo para a interface de TargetPojo).
 * @param <TargetService> a classe do serviço encapsulado.
 */
public class GenericCollectionValidationServiceWrapper<WrapperPojo extends IdentifiableWrapper<TargetPojo, Long>, TargetPojo extends Identifiable<Long>, TargetService extends ValidationService<TargetPojo>>
        extends GenericValidationServiceWrapper<WrapperPojo, TargetPojo, TargetService> implements
        CollectionValidationServiceWrapper<WrapperPojo, TargetPojo, TargetService> {

    private static final long serialVersionUID = -820940858298837405L;

    /**
     * The target must be a CollectionValidationService, or the cast in
     * getCollectionValidationService throws ClassCastException.
     */
    @Override
    public boolean valida(Collection<WrapperPojo> colecao, String descricao, ListaMensagens msg) {
        // Validation runs on the unwrapped targets. Messages and the result come from the target
        // service unchanged.
        return getCollectionValidationService().valida(unWrap(colecao), descricao, msg);
    }

    @Override
    public void valida(Collection<WrapperPojo> colecao, String descricao) {
        // Any ValidationException comes from the target service; this class adds no handling of
        // its own.
        getCollectionValidationService().valida(unWrap(colecao), descricao);
    }

    /**
     * Devolve uma coleção com os objetos da classe encapsulada, a partir de uma coleção de objetos da classe encapsuladora. Chamado dentro da implementação de
     * {@link #valida(Serializable, String)} e {@link #valida(Serializable, String, ListaMensagens)} para ser passado ao serviço encapsulado.
     * <p>
     * A implementação padrão usa {@link WrapperUtil}, mas caso queira um tratamento específico para conversão, pode sobrescrever o método, ou utilizar uma implementação que
     * implemente a interface necessária.
     *
     * @param wrappers uma coleção de objetos da classe encapsuladora.
     * @return uma coleção de objetos da classe encapsulada correspondente.
     */
    protected Collection<TargetPojo> unWrap(Collection<WrapperPojo> wrappers) {
        // Override to change how wrappers become targets; both valida methods go through here.
        return WrapperUtil.unWrap(wrappers);
    }

    protected CollectionValidationService<TargetPojo> getCollectionValidationService() {
        return (CollectionValidationService<TargetPojo>) getTarget();
    }

}
