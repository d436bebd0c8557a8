package com.ats.framework.service.validation;

import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;

/**
 * Um Serviço de validação que encapsula outro Serviço de validação {@link ValidationService} e efetua tratamentos particulares antes e/ou depois da validação continuar a
 * ser executada na implementação encapsulada.
 * <p>
 * Tem <b>os mesmos traços e predicados</b> de {@link CollectionValidationService}.
 * <p>
 * Cuidado para não chamar uma implementação que também é uma implementação do WrapperUtil quando for validar uma coleção, algo como:
 *
 * <pre>
 * public interface WrapperValidator extends CollectionValidationServiceWrapper<Wrapper, Pojo, Validator>, WrapperUtil<Wrapper, Pojo> {..
 *
 * &lt;bean id="wrapperValidator" ...
 *
 * // ValidationServiceWrapper.setTarget(target):
 * // para_wrapper_funcionar: wrapper = <b>wrapToInterface</b>(wrapper)
 *
 * Collection&lt;Wrapper&gt; colecaoWrappers = ...;
 * Collection&lt;Pojo&gt; colecaoPojos = <b>unWrap</b>(colecaoWrappers);
 *
 * validationService.valida(<b>colecaoPojos</b>, "nome", msgs);
 * </pre>
 *
 * @param <WrapperPojo> a classe do objeto a ser validado (um wrapper para outro POJO; em geral, algo como uma representação do POJO para uso na camada visual (Facelets)).
 * @param <TargetPojo> a classe do objeto encapsulado (em geral, um POJO).
 * @param <TargetService> a classe do serviço encapsulado.
 */
public interface CollectionValidationServiceWrapper<WrapperPojo extends Identifiable<Long>, TargetPojo extends Serializable, TargetService extends ValidationService<TargetPojo>>
        extends ValidationServiceWrapper<WrapperPojo, TargetPojo, TargetService>, CollectionValidationService<WrapperPojo> {
}
