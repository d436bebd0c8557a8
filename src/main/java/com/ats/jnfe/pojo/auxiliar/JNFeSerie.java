/*
 * Supplies NF-e series data for an issuer. It takes either an Emitente and series number given up
 * front, or a JNFe from which both are read on first use and then cached. Every derived getter
 * goes through getEmitente or getSerieNumero: the state code, CNPJ, TpSerie, padded series and the
 * SCAN check. getSerieModelo always reports model 55.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.ModeloNFe;
import br.com.jnfe.base.TpSerie;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

public class JNFeSerie implements NFeSerie {

	private JNFe jnfe;
	private String serieNumero;
	private Emitente emitente;

	public JNFeSerie(Emitente emitente, String serieNumero) {
		this.emitente = emitente;
		this.serieNumero = serieNumero;
	}

	public JNFeSerie(JNFe jnfe) {
		this.jnfe = jnfe;
	}

	@Override
	public String getNumberPattern() {
		throw new UnsupportedOperationException("JNFeSerie.getNumberPattern() não implementado.");
	}

	@Override
	public String buildCode(long internalNumber) {
		throw new UnsupportedOperationException("JNFeSerie.buildCode(internalNumber) não implementado.");
	}

	@Override
	public Emitente getEmitente() {
		// When built from a JNFe, the Emitente is wrapped from the JNFe's emitter target once and
		// reused afterwards.
		if (emitente == null) {
			emitente = new Emitente(this.jnfe.getEmitente().getTarget());
		}
		return emitente;
	}

	@Override
	public TpSerie getTpSerie() {
		return TpSerie.getTpSerie(getSerieNumero());
	}

	@Override
	public String getCUF() {
		return getEmitente().getCUf();
	}

	@Override
	public String getCNPJ() {
		return getEmitente().getCNPJ();
	}

	@Override
	public String getSerieModelo() {
		return ModeloNFe._55.toString();
	}

	@Override
	public String getSerieAsString() {
		String serie = getSerieNumero();
		// Digit-only series go through StringUtil.strZero with width 3, while a series containing
		// letters is returned unchanged.
		return !NullUtil.isEmpty(serie) && StringUtil.contemSomenteDigitos(serie) ? StringUtil.strZero(serie, 3) : serie;
	}

	@Override
	public String getSerieNumero() {
		// The series is read once and upper-cased, so later calls return the cached upper-case
		// value.
		if (serieNumero == null)
			serieNumero = this.jnfe.getTarget().getSerie().toUpperCase();
		return serieNumero;
	}

	@Override
	public boolean isScan() {
		String ser = getSerieNumero();
		// Digit-only series of 900 or more count as SCAN: "900" gives true, "1" gives false, and
		// "A1" skips the parse and gives false.
		if (StringUtil.contemSomenteDigitos(ser)) {
			if (Integer.parseInt(ser) >= 900)
				return true;
		}
		return false;
	}

}
