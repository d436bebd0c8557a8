/*
 * Validates the taxes of a fiscal document (ICMS with its ST part, IPI with its encargo part, and
 * ISS) by handing each piece to its own injected ImpostoService and collecting error messages in a
 * shared ListaMensagens. valida first calls preencheValoresDefault, which replaces missing tax
 * blocks with new objects and lets each service fill its defaults. Only after that do the per-tax
 * checks run. The four services are set through setters, and their getters throw
 * ConfigurationException while a service is unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.imposto.IPI;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.basico.model.pojo.imposto.ST;
import com.ats.basico.model.service.ImpostoService;
import com.ats.documentofiscal.model.pojo.IcmsNF;
import com.ats.documentofiscal.model.pojo.ImpostoDocumentoFiscal;
import com.ats.documentofiscal.model.pojo.IpiNF;
import com.ats.documentofiscal.service.ImpostoNFService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

public class ImpostoNFServiceImpl<Imposto extends ImpostoDocumentoFiscal> extends AbstractValidationService<Imposto>
		implements ImpostoNFService<Imposto> {

	private static final long serialVersionUID = -801567303286870500L;

	/**
	 * Set through setIcmsService; getIcmsService fails instead of returning null.
	 */
	private ImpostoService<ICMS> icmsService;

	private ImpostoService<ST> stService;

	private ImpostoService<IPI> ipiService;

	private ImpostoService<ISS> issService;

	@Override
	public boolean valida(Imposto imposto, String descricao, ListaMensagens msg) {
		// Uses the non-short-circuit &= so every tax is still checked after a failure, and all
		// messages reach msg in one pass.
		boolean valido = true;

		// Must run first: it guarantees getIcm, getIpi and getIss are non-null before the
		// validators dereference them.
		preencheValoresDefault(imposto);

		valido &= validaIcmsNF(imposto.getIcm(), descricao, msg);
		valido &= validaIpiNF(imposto.getIpi(), descricao, msg);
		valido &= validaIss(imposto.getIss(), descricao, msg);

		return valido;
	}

	/**
	 * Valida o imposto de ICMS, ST, isento e outras ja considerando seus
	 * modificadores em NF.
	 */
	public boolean validaIcmsNF(IcmsNF icms, String descricao, ListaMensagens msg) {
		boolean valido = true;

		// The label gets a suffix per part, so "Item 1" yields messages tagged "Item 1(ICMS)" and
		// "Item 1(ICMS ST)".
		valido &= getIcmsService().valida(icms.getIcm(), descricao + "(ICMS)", msg);

		valido &= getStService().valida(icms.getSt(), descricao + "(ICMS ST)", msg);

		// Compares a value that preencheValoresDefaultIcmsNF has already passed through
		// NullUtil.doubleNotNull.
		if (icms.getIsento() < 0) {
			msg.adicionarErro(descricao + ": Valor da isenção de ICMS não pode ser negativo");

			valido = false;
		}

		if (icms.getOutras() < 0) {
			msg.adicionarErro(descricao + ": Valor de outras de ICMS não pode ser negativo");

			valido = false;
		}

		return valido;
	}

	/**
	 * Valida o regime fiscal de IPI ja considerando o encargo e modificadores.
	 */
	public boolean validaIpiNF(IpiNF ipi, String descricao, ListaMensagens msg) {
		boolean valido = true;

		valido &= getIpiService().valida(ipi.getIpi(), descricao + "(IPI)", msg);

		// The encargo is checked by the same IPI service and rules as the main IPI.
		valido &= getIpiService().valida(ipi.getEncargo(), descricao + "(IPI Encargo)", msg);

		if (ipi.getIsento() < 0) {
			msg.adicionarErro(descricao + ": Valor de isenção de IPI não pode ser negativo");

			valido = false;
		}

		if (ipi.getOutras() < 0) {
			msg.adicionarErro(descricao + ": Valor de outras de IPI não pode ser negativo");

			valido = false;
		}

		return valido;
	}

	public boolean validaIss(ISS iss, String descricao, ListaMensagens msg) {
		return getIssService().valida(iss, descricao + "(ISS)", msg);
	}

	@Override
	public void preencheValoresDefault(Imposto imposto) {
		// Existing blocks are kept and only filled in. A missing one is created empty, then
		// defaulted field by field through the helpers below.
		if (imposto.getIcm() == null) {
			imposto.setIcm(new IcmsNF());
		}
		// If a later service is unconfigured, its getter throws midway and leaves the ICMS part
		// already defaulted.
		preencheValoresDefaultIcmsNF(imposto.getIcm());

		if (imposto.getIpi() == null) {
			imposto.setIpi(new IpiNF());
		}
		preencheValoresDefaultIpiNF(imposto.getIpi());

		if (imposto.getIss() == null) {
			imposto.setIss(new ISS());
		}
		preencheValoresDefaultIss(imposto.getIss());
	}

	protected void preencheValoresDefaultIcmsNF(IcmsNF icms) {
		if (icms.getIcm() == null) {
			icms.setIcm(new ICMS());
		}
		getIcmsService().preencheValoresDefault(icms.getIcm());

		if (icms.getSt() == null) {
			icms.setSt(new ST());
		}
		getStService().preencheValoresDefault(icms.getSt());

		// Normalizes both amounts with NullUtil.doubleNotNull so the negative checks in
		// validaIcmsNF have a value to compare.
		icms.setIsento(NullUtil.doubleNotNull(icms.getIsento()));
		icms.setOutras(NullUtil.doubleNotNull(icms.getOutras()));
	}

	protected void preencheValoresDefaultIpiNF(IpiNF ipi) {
		if (ipi.getIpi() == null) {
			ipi.setIpi(new IPI());
		}
		getIpiService().preencheValoresDefault(ipi.getIpi());

		if (ipi.getEncargo() == null) {
			ipi.setEncargo(new IPI());
		}
		// Like the ICMS/ST pair, both IPI parts are defaulted by the single IPI service.
		getIpiService().preencheValoresDefault(ipi.getEncargo());

		ipi.setIsento(NullUtil.doubleNotNull(ipi.getIsento()));
		ipi.setOutras(NullUtil.doubleNotNull(ipi.getOutras()));
	}

	/**
	 * Relies on preencheValoresDefault having already created the ISS object when it was null.
	 */
	protected void preencheValoresDefaultIss(ISS iss) {
		getIssService().preencheValoresDefault(iss);
	}

	/**
	 * All four getters fail fast with ConfigurationException when the matching setter was never
	 * called. Validation and defaulting therefore stop at the first tax whose service is missing.
	 */
	public ImpostoService<ICMS> getIcmsService() {
		if (icmsService == null) {
			throw new ConfigurationException("Serviço de ICMS não configurado.");
		}
		return icmsService;
	}

	public void setIcmsService(ImpostoService<ICMS> icmsService) {
		this.icmsService = icmsService;
	}

	public ImpostoService<IPI> getIpiService() {
		if (ipiService == null) {
			throw new ConfigurationException("Serviço de IPI não configurado.");
		}
		return ipiService;
	}

	public void setIpiService(ImpostoService<IPI> ipiService) {
		this.ipiService = ipiService;
	}

	public ImpostoService<ISS> getIssService() {
		if (issService == null) {
			throw new ConfigurationException("Serviço de ISS não configurado.");
		}
		return issService;
	}

	public void setIssService(ImpostoService<ISS> issService) {
		this.issService = issService;
	}

	public ImpostoService<ST> getStService() {
		if (stService == null) {
			throw new ConfigurationException("Serviço de ST não configurado.");
		}
		return stService;
	}

	public void setStService(ImpostoService<ST> stService) {
		this.stService = stService;
	}
}
