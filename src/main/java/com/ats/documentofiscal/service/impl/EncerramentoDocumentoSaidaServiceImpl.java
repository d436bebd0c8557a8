/*
 * Acts as the single entry point for recalculating, billing and cancelling a closing of output
 * documents. Each public operation passes its arguments unchanged to one of three injected
 * services. Recalculation goes to the recalculation service, billing to the billing service, and
 * every cancel variant to the cancellation service. The facade keeps no state of its own beyond
 * those references, so each call's behaviour is entirely that of the delegate.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaCancelamentoService;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaFaturamentoService;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaRecalculoService;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaService;
import com.ats.framework.exception.ConfigurationException;

/**
 * The three services are set through setters. Each getter throws ConfigurationException when its
 * service is missing, so only operations that need an absent service fail.
 */
public class EncerramentoDocumentoSaidaServiceImpl implements EncerramentoDocumentoSaidaService {

	private EncerramentoDocumentoSaidaRecalculoService encerramentoDocumentoSaidaRecalculoService;
	private EncerramentoDocumentoSaidaFaturamentoService encerramentoDocumentoSaidaFaturamentoService;
	private EncerramentoDocumentoSaidaCancelamentoService encerramentoDocumentoSaidaCancelamentoService;

	@Override
	public void recalcula(EncerramentoDocumentoSaida encerramento) {
		getEncerramentoDocumentoSaidaRecalculoService().recalcula(encerramento);
	}

	@Override
	public void fatura(EncerramentoDocumentoSaida encerramento) {
		// Billing runs validation, payment billing and optional cash generation inside the
		// delegate, and any exception it throws reaches the caller unchanged.
		getEncerramentoDocumentoSaidaFaturamentoService().fatura(encerramento);
	}

	@Override
	public void cancela(EncerramentoDocumentoSaida encerramento) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancela(encerramento);
	}

	/**
	 * Sending cancellation and the plain cancel are separate operations on the cancellation
	 * service, and this facade does not choose between them. The caller picks the operation.
	 */
	@Override
	public void cancelaEnvio(EncerramentoDocumentoSaida encerramento) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancelaEnvio(encerramento);
	}

	@Override
	public void cancelaCompleto(EncerramentoDocumentoSaida encerramento) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancelaCompleto(encerramento);
	}

	/**
	 * The OS cancellation status and the refusal reason id are forwarded as given. No checks for
	 * null or empty strings are made here.
	 */
	@Override
	public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancelaCompleto(encerramento, statusCancelamentoOS, idMotivoRecusa);
	}

	/**
	 * The flag for physically deleting manual notes is passed through untouched. The variants
	 * without it leave the default to the cancellation service.
	 */
	@Override
	public void cancela(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancela(encerramento, excluirNotaManualFisicamente);
	}

	@Override
	public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancelaCompleto(encerramento, excluirNotaManualFisicamente);
	}

	/**
	 * This is the most complete variant, combining status, refusal reason and physical deletion.
	 * Each argument goes to the matching overload of the cancellation service.
	 */
	@Override
	public void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa, boolean excluirNotaManualFisicamente) {
		getEncerramentoDocumentoSaidaCancelamentoService().cancelaCompleto(encerramento, statusCancelamentoOS, idMotivoRecusa, excluirNotaManualFisicamente);
	}

	/**
	 * Checked on every call rather than at construction, so the facade can be built before its
	 * dependencies are set.
	 */
	public EncerramentoDocumentoSaidaRecalculoService getEncerramentoDocumentoSaidaRecalculoService() {
		if (encerramentoDocumentoSaidaRecalculoService == null) {
			throw new ConfigurationException("Serviço de recálculo do encerramento não informado.");
		}
		return encerramentoDocumentoSaidaRecalculoService;
	}

	public void setEncerramentoDocumentoSaidaRecalculoService(EncerramentoDocumentoSaidaRecalculoService encerramentoDocumentoSaidaRecalculoService) {
		this.encerramentoDocumentoSaidaRecalculoService = encerramentoDocumentoSaidaRecalculoService;
	}

	public EncerramentoDocumentoSaidaFaturamentoService getEncerramentoDocumentoSaidaFaturamentoService() {
		if (encerramentoDocumentoSaidaFaturamentoService == null) {
			throw new ConfigurationException("Serviço de faturamento do encerramento não informado.");
		}
		return encerramentoDocumentoSaidaFaturamentoService;
	}

	public void setEncerramentoDocumentoSaidaFaturamentoService(EncerramentoDocumentoSaidaFaturamentoService encerramentoDocumentoSaidaFaturamentoService) {
		this.encerramentoDocumentoSaidaFaturamentoService = encerramentoDocumentoSaidaFaturamentoService;
	}

	public EncerramentoDocumentoSaidaCancelamentoService getEncerramentoDocumentoSaidaCancelamentoService() {
		if (encerramentoDocumentoSaidaCancelamentoService == null) {
			throw new ConfigurationException("Serviço de cancelamento do documento de saída não informado.");
		}
		return encerramentoDocumentoSaidaCancelamentoService;
	}

	public void setEncerramentoDocumentoSaidaCancelamentoService(EncerramentoDocumentoSaidaCancelamentoService encerramentoDocumentoSaidaCancelamentoService) {
		this.encerramentoDocumentoSaidaCancelamentoService = encerramentoDocumentoSaidaCancelamentoService;
	}

}
