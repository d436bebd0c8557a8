/*
 * Declares lookups by CNPJ of the cached license password and its last validation date, plus
 * writes for both.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.CacheSenhaLicenca;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CacheSenhaLicencaBO<Pojo extends CacheSenhaLicenca> extends BO<Pojo> {
	Pojo buscaPeloCnpj(String cnpj);
	Date ultimaValidacao(String cnpj);
	/**
	 * REQUIRES_NEW suspends any running transaction and commits this write on its own, so it
	 * persists even if the caller rolls back.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	void registraValidacao(String cnpj);
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	void registraSenha(String cnpj, String senha);
}
