/*
 * Business object that keeps a cached license password record per CNPJ/CPF, along with when it was
 * last validated and last updated. Every lookup goes through the GenericBO DAO cast to
 * CacheSenhaLicencaDAO, so the configured DAO must be of that type.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.model.bo.acesso.CacheSenhaLicencaBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.CacheSenhaLicencaDAO;
import com.ats.framework.model.pojo.acesso.CacheSenhaLicenca;

import java.util.Date;

public class CacheSenhaLicencaBOImpl<Pojo extends CacheSenhaLicenca> extends GenericBO<Pojo, Long> implements CacheSenhaLicencaBO<Pojo> {

	private static final long serialVersionUID = -1338170205221827510L;

	@Override
	public Pojo buscaPeloCnpj(String cnpj) {
		return getCacheSenhaLicencaDAO().buscaPeloCnpj(cnpj);
	}

	@Override
	public Date ultimaValidacao(String cnpj) {
		Pojo pojo = buscaPeloCnpj(cnpj);
		// Returns null instead of throwing when no record exists for the CNPJ.
		return pojo == null ? null : pojo.getDataHoraUltimaValidacao();
	}

	@Override
	public void registraValidacao(String cnpj) {
		Pojo pojo = buscaPeloCnpj(cnpj);
		// Stamps the current time and saves through altera; a record must already exist for this
		// CNPJ.
		pojo.setDataHoraUltimaValidacao(new Date());
		altera(pojo);
	}

	@Override
	public void registraSenha(String cnpj, String senha) {
		Pojo pojo = buscaPeloCnpj(cnpj);
		// A first password for a CNPJ creates the record with both timestamps set to now; a later
		// one refreshes only the update time and password, leaving the validation time unchanged.
		if (pojo == null) {
			pojo = (Pojo) new CacheSenhaLicenca();
			pojo.setCnpjCpf(cnpj);
			pojo.setDataHoraUltimaValidacao(new Date());
			pojo.setDataHoraUltimaAtualizacao(new Date());
			pojo.setSenha(senha);
			inclui(pojo);
		} else {
			pojo.setDataHoraUltimaAtualizacao(new Date());
			pojo.setSenha(senha);
			inclui(pojo);
		}
		// flush is called after either branch so the write is not left pending.
		flush();
	}

	private CacheSenhaLicencaDAO<Pojo> getCacheSenhaLicencaDAO() {
		return (CacheSenhaLicencaDAO<Pojo>) getDao();
	}

}
