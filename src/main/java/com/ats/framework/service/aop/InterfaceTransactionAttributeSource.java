package com.ats.framework.service.aop;

import java.lang.reflect.Method;

import org.springframework.transaction.annotation.AnnotationTransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.util.ClassUtils;

/**
 * As {@link AnnotationTransactionAttributeSource}, but also reads the {@code @Transactional} of the
 * interfaces the bean's class implements: the code puts them on its interfaces (BOs, facades), and
 * the beans are proxied by class, where the annotations of the interfaces are not otherwise seen.
 */
public class InterfaceTransactionAttributeSource extends AnnotationTransactionAttributeSource {

	private static final long serialVersionUID = 1L;

	@Override
	public TransactionAttribute getTransactionAttribute(Method method, Class<?> targetClass) {
		TransactionAttribute atributo = super.getTransactionAttribute(method, targetClass);
		if (atributo != null || targetClass == null) {
			return atributo;
		}
		for (Class<?> interfaceAlvo : ClassUtils.getAllInterfacesForClassAsSet(targetClass)) {
			for (Method metodo : interfaceAlvo.getMethods()) {
				// the same method, or the one a generic class overrides with narrower parameters
				if (metodo.getName().equals(method.getName()) && aceita(metodo.getParameterTypes(), method.getParameterTypes())) {
					atributo = super.getTransactionAttribute(metodo, interfaceAlvo);
					if (atributo != null) {
						return atributo;
					}
				}
			}
		}
		return null;
	}

	private static boolean aceita(Class<?>[] tiposInterface, Class<?>[] tipos) {
		if (tiposInterface.length != tipos.length) {
			return false;
		}
		for (int i = 0; i < tipos.length; i++) {
			if (!ClassUtils.isAssignable(tiposInterface[i], tipos[i])) {
				return false;
			}
		}
		return true;
	}
}
