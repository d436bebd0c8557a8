package com.ats.framework.service.validation;

import com.ats.framework.model.pojo.Wrapper;

import java.io.Serializable;

/**
 * Interface para o serviço responsável pela validação de um objetoe encapsulador de um outro objeto
 */
public interface ValidationServiceWrapper<WrapperPojo extends Serializable, TargetPojo extends Serializable, TargetService extends ValidationService<TargetPojo>>
		extends ValidationService<WrapperPojo>, Wrapper<TargetService> {

}
