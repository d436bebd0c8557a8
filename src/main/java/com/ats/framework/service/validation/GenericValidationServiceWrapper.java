/*
 * Validates a wrapper object by validating the object it wraps. Each valida call unwraps the
 * incoming wrapper and forwards the inner object, with the same descricao and message list, to the
 * target service. setTarget must be called before any validation, because getTarget throws
 * ConfigurationException while the target is null.
 */
package com.ats.framework.service.validation;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.WrapperUtil;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

public class GenericValidationServiceWrapper<WrapperPojo extends Wrapper<TargetPojo>, TargetPojo extends Serializable, TargetService extends ValidationService<TargetPojo>>
		implements ValidationServiceWrapper<WrapperPojo, TargetPojo, TargetService> {

	private static final long serialVersionUID = -6786403909251689202L;

	private TargetService target;

	@Override
	public boolean valida(WrapperPojo pojo,
			String descricao,
			ListaMensagens msg) {

		return getTarget().valida(unWrap(pojo), descricao, msg);
	}

	@Override
	public void valida(WrapperPojo pojo,
			String descricao) {

		getTarget().valida(unWrap(pojo), descricao);
	}

	@Override
	public TargetService getTarget() {

		if (target == null) {
			throw new ConfigurationException("Serviço-alvo não especificado.");
		}

		return target;
	}

	/**
	 * Protected so subclasses can change how the inner object is extracted; by default it
	 * delegates to WrapperUtil.
	 */
	@SuppressWarnings("unchecked")
	protected TargetPojo unWrap(WrapperPojo w) {
		return WrapperUtil.unWrap(w);
	}

	@Override
	public void setTarget(TargetService target) {

		this.target = target;
	}

}
