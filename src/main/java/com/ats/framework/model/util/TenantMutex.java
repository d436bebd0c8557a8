package com.ats.framework.model.util;

/**
 * Classe para implemenetação de exclusão mútua por inquilino. Assim, cada inquilino tem um "semáforo" independente dos outros.
 * 
 */
public class TenantMutex {

    /**
     * Each tenant gets its own DadoTenant on first access, so one tenant's flags and locks never
     * block another tenant's.
     */
    private TenantLocal<DadoTenant> inquilino = new TenantLocal<DadoTenant>() {
	@Override
	protected DadoTenant initialValue() {
	    return new DadoTenant();
	}
    };

    /**
     * Indica se o processamento está ocorrendo.
     */
    public boolean isEmProcessamento() {
	// Both get() calls return the same DadoTenant as long as the thread's tenant does not change
	// in between.
	synchronized (inquilino.get().mutexProcessamento) {
	    return inquilino.get().emProcessamento;
	}
    }

    public void setEmProcessamento(boolean emProcessamento) {
	synchronized (inquilino.get().mutexProcessamento) {
	    inquilino.get().emProcessamento = emProcessamento;
	}
    }

    /**
     * Indica se ocorreu um outro pedido de processamento de pedidos enquanto estava ocorrendo um processamento.
     */
    public boolean isProcessamentoRequisitado() {
	synchronized (inquilino.get().mutexProcessamentoRequisitado) {
	    return inquilino.get().processamentoRequisitado;
	}
    }

    public void setProcessamentoRequisitado(boolean processamentoRequisitado) {
	synchronized (inquilino.get().mutexProcessamentoRequisitado) {
	    inquilino.get().processamentoRequisitado = processamentoRequisitado;
	}
    }

    /**
     * Each flag has its own lock, so reading or setting one flag never waits on the other.
     */
    private static class DadoTenant {
	public final Object mutexProcessamento = new Object();
	private boolean emProcessamento = false;
	public final Object mutexProcessamentoRequisitado = new Object();
	private boolean processamentoRequisitado = false;
    }
}
