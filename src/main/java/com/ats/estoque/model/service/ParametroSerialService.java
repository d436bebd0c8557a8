/*
 * Reads serial-number settings: the serial caption, captions and flags for attributes addressed by
 * an integer index, and whether serials and attributes show on the DANFE or the PDV. It also
 * returns the whole ParametroSerial.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.config.ParametroSerial;

public interface ParametroSerialService {

	String getLegendaSerial();

	boolean mostraSerialNaDANFE();

	String getLegendaAtributo(int idxAtributo);

	boolean usaAtributo(int idxAtributo);

	boolean obrigaAtributo(int idxAtributo);

	boolean unicoAtributo(int idxAtributo);

	boolean mostraNaDANFE(int idxAtributo);

	boolean mostraNoPDV(int idxAtributo);

	ParametroSerial getParametroSerial();

	boolean mostraSerialNoPDV();

}
