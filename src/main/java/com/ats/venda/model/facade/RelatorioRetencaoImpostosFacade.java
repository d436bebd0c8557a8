/*
 * Marker interface for the tax-retention report. It declares no methods.
 */
package com.ats.venda.model.facade;

public interface RelatorioRetencaoImpostosFacade {

}
