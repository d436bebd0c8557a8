/*
 * Works out an AlteracaoManual status for a set of objects by combining two checks. The field-hash
 * service decides whether the stored hash still matches, and the audit BO decides whether any
 * audited persistent object lacks a first revision. Both collaborators are injected by bean name,
 * and their getters throw ConfigurationException when unset, so situacao fails fast if wiring is
 * missing.
 */
package com.ats.auditoria.service.impl;

import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.hash.HashCamposService;

import javax.annotation.Resource;

public class AlteracaoManualServiceImpl implements AlteracaoManualService{
	private HashCamposService hashCamposService;
	private AuditoriaBO auditoriaBO;

	@Override
	public AlteracaoManual situacao(Object ... objetos){
		AlteracaoManual alteracao = new AlteracaoManual();
		// Marked as altered whenever the hash does not validate for the whole argument array.
		alteracao.setAlterado(!getHashCamposService().validaHash(objetos));
		alteracao.setIncluido(isIncluidoManualmente(objetos));
		return alteracao;
	}

	/**
	 * Returns true at the first Persistent entry whose class is audited but for which the BO
	 * reports no first revision date. Entries that are not Persistent are skipped, and an empty
	 * array gives false.
	 */
	private boolean isIncluidoManualmente(Object[] objetos) {
		for (Object o : objetos){
			if (o instanceof Persistent){
				Persistent ps = PersistentUtil.deproxy(o,Persistent.class);
				if (getAuditoriaBO().isAuditado(o.getClass()) && getAuditoriaBO().dataPrimeiraRevisao(ps) == null)
					return true;
			}
		}
		return false;
	}

	/**
	 * Throws instead of returning null, so a missing injection shows up as a configuration error.
	 */
	public HashCamposService getHashCamposService() {
		if (hashCamposService == null)
			throw new ConfigurationException("Serviço de hash de campos não informado.");
		return hashCamposService;
	}

	@Resource(name="hashCamposHibernateService")
	public void setHashCamposService(HashCamposService hashCamposService) {
		this.hashCamposService = hashCamposService;
	}

	public AuditoriaBO getAuditoriaBO() {
		if (auditoriaBO == null)
			throw new ConfigurationException("BO de auditoria não informado.");
		return auditoriaBO;
	}

	@Resource(name="auditoriaBO")
	public void setAuditoriaBO(AuditoriaBO auditoriaBO) {
		this.auditoriaBO = auditoriaBO;
	}
	
}
