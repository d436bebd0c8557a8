package com.ats.basico.view.dwr;

/**
 * Lets a master-detail screen decide whether its Confirm and Cancel buttons are enabled.
 */
public interface SimilarMestreDetalhe {
	
	/**
	 * @return {@code true} quando o botão "Confirmar" deve ser habilitado. Ou {@code false},
	 * caso contrário.
	 */
	boolean isConfirmarEnabled();
	/**
	 * @return {@code true} quando o botão "Cancelar" deve ser habilitado. Ou {@code false},
	 * caso contrário.
	 */
	boolean isCancelarEnabled();
}
