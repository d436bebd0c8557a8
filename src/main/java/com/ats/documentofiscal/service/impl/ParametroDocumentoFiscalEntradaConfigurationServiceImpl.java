/*
 * Copies thirty-two per-branch settings between a ParametroDocumentoFiscalEntrada store and a
 * ParametroDocumentoFiscalEntradaAux form object. getAsPojo builds a fresh pojo with one store
 * getter per setting, each given the same Filial, and setAsPojo sends every pojo value back
 * through the matching store setter with that Filial. Both collaborators arrive through setters
 * and are read through guarded getters, so a bean wired without either fails with
 * ConfigurationException on first use. No state is kept between calls besides those two
 * references, and each call asks the access service for the branch again.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.ParametroDocumentoFiscalEntradaAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.PojoConfigurationService;

/**
 * Exposes the ParametroDocumentoFiscalEntrada properties as an editable pojo. Every one is local:
 * they are read and written for the filial of the session (getAcessoService().getFilial()), and
 * the other branches keep their own.
 */
public class ParametroDocumentoFiscalEntradaConfigurationServiceImpl implements PojoConfigurationService<ParametroDocumentoFiscalEntradaAux> {

	private static final long serialVersionUID = -1457092360385240734L;

	/**
	 * Store of the settings, set by injection and read only through its guarded getter.
	 */
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	/**
	 * Source of the session Filial; both pojo methods call it before touching the store.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Returns a new pojo on every call, so changes made to it reach the store only when it is
	 * passed to setAsPojo; values are copied as the store returns them, with no defaults or checks
	 * here.
	 */
	@Override
	public ParametroDocumentoFiscalEntradaAux getAsPojo() {
		ParametroDocumentoFiscalEntradaAux pojo = new ParametroDocumentoFiscalEntradaAux();
		// Fetched once and reused, so all thirty-two lookups read the same branch.
		Filial filial = getAcessoService().getFilial();

		pojo.setTipoDocumentoNF(getParametroDocumentoFiscalEntrada().getTipoDocumentoNF(filial));
		pojo.setContaCaixaNF(getParametroDocumentoFiscalEntrada().getContaCaixaNF(filial));
		pojo.setTipoDocumentoCTR(getParametroDocumentoFiscalEntrada().getTipoDocumentoCTR(filial));
		pojo.setContaCaixaCTR(getParametroDocumentoFiscalEntrada().getContaCaixaCTR(filial));
		pojo.setTipoLiquidacaoDocumentoFiscal(getParametroDocumentoFiscalEntrada().getTipoLiquidacaoDocumentoFiscal(filial));
		pojo.setAcaoDiferencaDadosFechamento(getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento(filial));
		pojo.setSolicitaSenhaDiferencaDadosFechamento(getParametroDocumentoFiscalEntrada().getSolicitaSenhaDiferencaDadosFechamento(filial));
		pojo.setToleranciaDiferencaDadosFechamento(getParametroDocumentoFiscalEntrada().getToleranciaDiferencaDadosFechamento(filial));
		pojo.setValorConsideradoCalculoNotaImportada(getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada(filial));
		pojo.setIntegraImportacaoXmlOC(getParametroDocumentoFiscalEntrada().getIntegraImportacaoXmlOC(filial));
		pojo.setStXmlVerdadeiros(getParametroDocumentoFiscalEntrada().getStXmlVerdadeiros(filial));
		pojo.setExigeConferenciaCega(getParametroDocumentoFiscalEntrada().getExigeConferenciaCega(filial));
		// From here each of ISS, IRRF, INSS and PisCofCsll has the same five settings (GerarPagar,
		// TipoDoc, ContaCx, Fornec and CondPag), except that the last group spells the first one
		// GeraPag.
		pojo.setGerarPagarISS(getParametroDocumentoFiscalEntrada().getGerarPagarISS(filial));
		pojo.setTipoDocISS(getParametroDocumentoFiscalEntrada().getTipoDocISS(filial));
		pojo.setContaCxISS(getParametroDocumentoFiscalEntrada().getContaCxISS(filial));
		pojo.setFornecISS(getParametroDocumentoFiscalEntrada().getFornecISS(filial));
		pojo.setCondPagISS(getParametroDocumentoFiscalEntrada().getCondPagISS(filial));
		pojo.setGerarPagarIRRF(getParametroDocumentoFiscalEntrada().getGerarPagarIRRF(filial));
		pojo.setTipoDocIRRF(getParametroDocumentoFiscalEntrada().getTipoDocIRRF(filial));
		pojo.setContaCxIRRF(getParametroDocumentoFiscalEntrada().getContaCxIRRF(filial));
		pojo.setFornecIRRF(getParametroDocumentoFiscalEntrada().getFornecIRRF(filial));
		pojo.setCondPagIRRF(getParametroDocumentoFiscalEntrada().getCondPagIRRF(filial));
		pojo.setGerarPagarINSS(getParametroDocumentoFiscalEntrada().getGerarPagarINSS(filial));
		pojo.setTipoDocINSS(getParametroDocumentoFiscalEntrada().getTipoDocINSS(filial));
		pojo.setContaCxINSS(getParametroDocumentoFiscalEntrada().getContaCxINSS(filial));
		pojo.setFornecINSS(getParametroDocumentoFiscalEntrada().getFornecINSS(filial));
		pojo.setCondPagINSS(getParametroDocumentoFiscalEntrada().getCondPagINSS(filial));
		pojo.setGeraPagPisCofCsll(getParametroDocumentoFiscalEntrada().getGeraPagPisCofCsll(filial));
		pojo.setTipoDocPisCofCsll(getParametroDocumentoFiscalEntrada().getTipoDocPisCofCsll(filial));
		pojo.setContaCxPisCofCsll(getParametroDocumentoFiscalEntrada().getContaCxPisCofCsll(filial));
		pojo.setFornecPisCofCsll(getParametroDocumentoFiscalEntrada().getFornecPisCofCsll(filial));
		pojo.setCondPagPisCofCsll(getParametroDocumentoFiscalEntrada().getCondPagPisCofCsll(filial));

		return pojo;
	}

	/**
	 * Writes the settings one at a time with no rollback: if a store setter throws, the ones
	 * before it stay written and the rest are skipped. Pojo values, null included, are passed on
	 * unchecked, and a null pojo itself throws NullPointerException at its first getter.
	 */
	@Override
	public void setAsPojo(ParametroDocumentoFiscalEntradaAux pojo) {
		// Same lookup as getAsPojo, so a form saved in the session it was read in writes back to
		// the branch it came from.
		Filial filial = getAcessoService().getFilial();

		// Adding a setting means a line here and a matching line in getAsPojo; nothing checks that
		// the two lists stay in step, so a missing line silently drops that setting in one
		// direction.
		getParametroDocumentoFiscalEntrada().setTipoDocumentoNF(pojo.getTipoDocumentoNF(), filial);
		getParametroDocumentoFiscalEntrada().setContaCaixaNF(pojo.getContaCaixaNF(), filial);
		getParametroDocumentoFiscalEntrada().setTipoDocumentoCTR(pojo.getTipoDocumentoCTR(), filial);
		getParametroDocumentoFiscalEntrada().setContaCaixaCTR(pojo.getContaCaixaCTR(), filial);
		getParametroDocumentoFiscalEntrada().setTipoLiquidacaoDocumentoFiscal(pojo.getTipoLiquidacaoDocumentoFiscal(), filial);
		getParametroDocumentoFiscalEntrada().setAcaoDiferencaDadosFechamento(pojo.getAcaoDiferencaDadosFechamento(), filial);
		getParametroDocumentoFiscalEntrada().setSolicitaSenhaDiferencaDadosFechamento(pojo.getSolicitaSenhaDiferencaDadosFechamento(), filial);
		getParametroDocumentoFiscalEntrada().setToleranciaDiferencaDadosFechamento(pojo.getToleranciaDiferencaDadosFechamento(), filial);
		getParametroDocumentoFiscalEntrada().setValorConsideradoCalculoNotaImportada(pojo.getValorConsideradoCalculoNotaImportada(), filial);
		getParametroDocumentoFiscalEntrada().setIntegraImportacaoXmlOC(pojo.getIntegraImportacaoXmlOC(), filial);
		getParametroDocumentoFiscalEntrada().setStXmlVerdadeiros(pojo.getStXmlVerdadeiros(), filial);
		getParametroDocumentoFiscalEntrada().setExigeConferenciaCega(pojo.getExigeConferenciaCega(), filial);
		getParametroDocumentoFiscalEntrada().setGerarPagarISS(pojo.getGerarPagarISS(), filial);
		getParametroDocumentoFiscalEntrada().setTipoDocISS(pojo.getTipoDocISS(), filial);
		getParametroDocumentoFiscalEntrada().setContaCxISS(pojo.getContaCxISS(), filial);
		getParametroDocumentoFiscalEntrada().setFornecISS(pojo.getFornecISS(), filial);
		getParametroDocumentoFiscalEntrada().setCondPagISS(pojo.getCondPagISS(), filial);
		getParametroDocumentoFiscalEntrada().setGerarPagarIRRF(pojo.getGerarPagarIRRF(), filial);
		getParametroDocumentoFiscalEntrada().setTipoDocIRRF(pojo.getTipoDocIRRF(), filial);
		getParametroDocumentoFiscalEntrada().setContaCxIRRF(pojo.getContaCxIRRF(), filial);
		getParametroDocumentoFiscalEntrada().setFornecIRRF(pojo.getFornecIRRF(), filial);
		getParametroDocumentoFiscalEntrada().setCondPagIRRF(pojo.getCondPagIRRF(), filial);
		getParametroDocumentoFiscalEntrada().setGerarPagarINSS(pojo.getGerarPagarINSS(), filial);
		getParametroDocumentoFiscalEntrada().setTipoDocINSS(pojo.getTipoDocINSS(), filial);
		getParametroDocumentoFiscalEntrada().setContaCxINSS(pojo.getContaCxINSS(), filial);
		getParametroDocumentoFiscalEntrada().setFornecINSS(pojo.getFornecINSS(), filial);
		getParametroDocumentoFiscalEntrada().setCondPagINSS(pojo.getCondPagINSS(), filial);
		getParametroDocumentoFiscalEntrada().setGeraPagPisCofCsll(pojo.getGeraPagPisCofCsll(), filial);
		getParametroDocumentoFiscalEntrada().setTipoDocPisCofCsll(pojo.getTipoDocPisCofCsll(), filial);
		getParametroDocumentoFiscalEntrada().setContaCxPisCofCsll(pojo.getContaCxPisCofCsll(), filial);
		getParametroDocumentoFiscalEntrada().setFornecPisCofCsll(pojo.getFornecPisCofCsll(), filial);
		getParametroDocumentoFiscalEntrada().setCondPagPisCofCsll(pojo.getCondPagPisCofCsll(), filial);
	}

	/**
	 * Fails fast with ConfigurationException when the store was never injected; every read and
	 * write in the class passes through here, once per setting.
	 */
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (parametroDocumentoFiscalEntrada == null)
			throw new ConfigurationException("ParametroDocumentoFiscalEntrada não foi configurado.");
		return parametroDocumentoFiscalEntrada;
	}

	/**
	 * Accepts null; a missing store is only reported by the next get.
	 */
	public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	/**
	 * Guarded like the store getter and called first in both pojo methods, so a bean missing both
	 * collaborators reports the access service.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("O serviço de acesso não foi informado.");
		return acessoService;
	}

	/**
	 * Accepts null as well; the check happens on use.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
