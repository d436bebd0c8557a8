package com.ats.protheus.sync.helper;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the synchronization with the Protheus ERP and tells whether it is enabled and whether one
 * is running. The synchronization itself (sincronizador) is the integration's and is injected;
 * only one runs at a time.
 */
public class LogSyncProtheusHelper {

	private boolean habilitaIntegracao;

	/** View that uses the helper. */
	private String nomeView;

	private Runnable sincronizador;

	private final AtomicBoolean processando = new AtomicBoolean(false);

	public boolean isHabilitaIntegracao() {
		return habilitaIntegracao;
	}

	public void setHabilitaIntegracao(boolean habilitaIntegracao) {
		this.habilitaIntegracao = habilitaIntegracao;
	}

	public Boolean getProcessando() {
		return processando.get();
	}

	/**
	 * Runs one synchronization now, in the caller's thread. Refused while the integration is
	 * disabled; does nothing when another one is running.
	 */
	public void sincronizaManual() {
		if (!isHabilitaIntegracao()) {
			throw new ValidationException("A integração com o Protheus não está habilitada.");
		}
		if (!processando.compareAndSet(false, true)) {
			return;
		}
		try {
			getSincronizador().run();
		} finally {
			processando.set(false);
		}
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public Runnable getSincronizador() {
		if (sincronizador == null) {
			throw new ConfigurationException("Sincronizador do Protheus não informado.");
		}
		return sincronizador;
	}

	public void setSincronizador(Runnable sincronizador) {
		this.sincronizador = sincronizador;
	}
}
