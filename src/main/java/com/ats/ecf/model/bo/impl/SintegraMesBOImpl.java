/*
 * Stores the monthly Sintegra type-60 records of each printer serial, one SintegraMes per month
 * and serial. Every public save path ends in the private grava. It reuses the stored month (after
 * clearing its child records) or creates a new one. Then it wraps each RegistroSintegra in the
 * matching Sintegra60 subtype, links the wrappers to the month, sets the send timestamp and saves.
 * Saving therefore replaces the month's previous records and does not add to them.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.dao.SintegraMesDAO;
import com.ats.ecf.model.pojo.sintegra.RegistroSintegraWrapper;
import com.ats.ecf.model.pojo.sintegra.Sintegra60;
import com.ats.ecf.model.pojo.sintegra.Sintegra60A;
import com.ats.ecf.model.pojo.sintegra.Sintegra60D;
import com.ats.ecf.model.pojo.sintegra.Sintegra60I;
import com.ats.ecf.model.pojo.sintegra.Sintegra60M;
import com.ats.ecf.model.pojo.sintegra.Sintegra60R;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalAnaliticoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalMestreSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Implementação da interface SintegraMesBO.
 * 
 * @param <Pojo> a classe SintegraMes.
 * @see SintegraMesBO
 */
public class SintegraMesBOImpl<Pojo extends SintegraMes> extends
		GenericBO<Pojo, Long> implements SintegraMesBO<Pojo> {
	private static final long serialVersionUID = -1202513827391737594L;

	@Override
	public void grava(AnoMes anoMes, String numeroSerieImpressora,
			Collection<RegistroSintegra> registros) {
		// A null send timestamp stores the month as not yet sent.
		grava(anoMes, numeroSerieImpressora, registros, null);
	}

	@Override
	public void grava(Pojo pojo) {
		// The pojo's records are unwrapped first because the private grava may clear the children
		// of the same stored instance before rewriting them.
		Collection<RegistroSintegra> registros = desempacotaRegistros(pojo);
		grava(pojo.getAnoMes(), pojo.getNumeroSerieImpressora(), registros,
				pojo.getDataHoraEnvio());
	}

	@Override
	public Collection<Pojo> buscaNaoEnviados() {
		return getSintegraMesDAO().listaNaoEnviados();
	}

	@Override
	public Collection<Pojo> buscaDoMes(Filial filial, AnoMes anoMes) {
		return getSintegraMesDAO().listaDoMes(filial, anoMes);
	}

	private void grava(AnoMes anoMes, String numeroSerieImpressora,
			Collection<RegistroSintegra> registros, Date dataHoraEnvio) {
		// Reuses the existing record for this month and serial if there is one; otherwise creates
		// and inserts a new one.
		Pojo pojo = busca(anoMes, numeroSerieImpressora);
		if (pojo != null) {
			limpaInstanciaExistente(pojo);
		} else {
			pojo = criaInstanciaNova(anoMes, numeroSerieImpressora);
		}
		// Flushes the clearing or insertion before new children are attached.
		flush();
		for (RegistroSintegra reg : registros) {
			// Records of types without a Sintegra60 mapping are dropped without notice.
			Sintegra60 sin = geraSintegra60(reg);
			if (sin != null) {
				// Sets the link from both sides: the child points to the month and joins its list.
				sin.setSintegraMes(pojo);
				pojo.getRegistrosCupomFiscal().add(sin);
			}
		}
		pojo.setDataHoraEnvio(dataHoraEnvio);
		altera(pojo);
		flush();
	}

	private Collection<RegistroSintegra> desempacotaRegistros(Pojo pojo) {
		Collection<RegistroSintegra> registros = new ArrayList<>();
		if (pojo.getRegistrosCupomFiscal() != null) {
			for (Sintegra60 sin : pojo.getRegistrosCupomFiscal()) {
				// Assumes every Sintegra60 child also implements RegistroSintegraWrapper; a null
				// child list gives an empty result.
				RegistroSintegra reg = ((RegistroSintegraWrapper) sin)
						.getRegistro();
				registros.add(reg);
			}
		} else {
			return registros;
		}
		return registros;
	}

	private Sintegra60 geraSintegra60(RegistroSintegra reg) {
		// Maps each cupom fiscal record type to its type-60 wrapper: analytic to 60A, item to 60I,
		// master to 60M, daily summary to 60D, monthly summary to 60R.
		if (reg instanceof CupomFiscalAnaliticoSintegra) {
			Sintegra60A sin = new Sintegra60A();
			sin.setRegistro((CupomFiscalAnaliticoSintegra) reg);
			return sin;
		} else if (reg instanceof CupomFiscalItemSintegra) {
			Sintegra60I sin = new Sintegra60I();
			sin.setRegistro((CupomFiscalItemSintegra) reg);
			return sin;
		} else if (reg instanceof CupomFiscalMestreSintegra) {
			Sintegra60M sin = new Sintegra60M();
			sin.setRegistro((CupomFiscalMestreSintegra) reg);
			return sin;
		} else if (reg instanceof CupomFiscalResumoDiarioSintegra) {
			Sintegra60D sin = new Sintegra60D();
			sin.setRegistro((CupomFiscalResumoDiarioSintegra) reg);
			return sin;
		} else if (reg instanceof CupomFiscalResumoMensalSintegra) {
			Sintegra60R sin = new Sintegra60R();
			sin.setRegistro((CupomFiscalResumoMensalSintegra) reg);
			return sin;
		} else {
			return null;
		}
	}

	private void limpaInstanciaExistente(Pojo pojo) {
		// Deletes stored children through the DAO and clears the send timestamp only when the
		// month has children. In every case it ends with a fresh empty list ready for new records.
		if (!NullUtil.isEmpty(pojo.getRegistrosCupomFiscal())) {
			getSintegraMesDAO().excluiRegistrosFilhos(pojo);
			pojo.setRegistrosCupomFiscal(null);
			pojo.setDataHoraEnvio(null);
			altera(pojo);
			flush();
		}
		pojo.setRegistrosCupomFiscal(new ArrayList<Sintegra60>());
	}

	private Pojo criaInstanciaNova(AnoMes anoMes, String numeroSerieImpressora) {
		// The new month is inserted at once, before its children are added.
		Pojo pojo = (Pojo) new SintegraMes();
		pojo.setAnoMes(anoMes);
		pojo.setNumeroSerieImpressora(numeroSerieImpressora);
		pojo.setRegistrosCupomFiscal(new ArrayList<Sintegra60>());
		inclui(pojo);
		return pojo;
	}

	private Pojo busca(AnoMes anoMes, String numeroSerieImpressora) {
		return getSintegraMesDAO().busca(anoMes, numeroSerieImpressora);
	}

	@SuppressWarnings("unchecked")
	protected SintegraMesDAO<Pojo> getSintegraMesDAO() {
		return (SintegraMesDAO<Pojo>) getDao();
	}
}
