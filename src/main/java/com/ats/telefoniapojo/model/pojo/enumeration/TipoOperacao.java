/*
 * Ten operation kinds; ordinal() and values() follow this declaration order.
 */
package com.ats.telefoniapojo.model.pojo.enumeration;

public enum TipoOperacao {

	HABILITACAO, PORTABILIDADE, MIGRACAO, UPGRADEPLANO, UPGRADEAPARELHO, SERVICO, NENHUM, MIGRACAOTDMA, MIGRACAOTECNOLOGIA, DOWNGRADE

}
