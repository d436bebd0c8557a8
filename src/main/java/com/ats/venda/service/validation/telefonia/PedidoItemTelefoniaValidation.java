package com.ats.venda.service.validation.telefonia;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface PedidoItemTelefoniaValidation {

}
