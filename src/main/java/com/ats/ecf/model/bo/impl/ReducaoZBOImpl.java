/*
 * Stores and queries Z reductions (RZ) of fiscal printers, passing most lookups straight to the
 * DAO returned by getDao(). On import, montaObjetos groups raw fiscal-file records by (manufacture
 * number, CRZ) into header pojos that hold their detail items. gravaRZ then skips any header whose
 * printer already has an RZ on that day, clears identities, resolves the printer and inserts each
 * header, flushing after each one. montaMapaIndices builds a map for each day from a formatted
 * totalizer key to its sequence number, and obtemIndice reads that map. The printer BO must be set
 * through its setter before any import, or a ConfigurationException is thrown.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.dao.ReducaoZDAO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.ecf.model.pojo.auxiliar.MapaIndices;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;

/**
 * Implementação da interface ReducaoZBO.
 * 
 * @param <Pojo> a classe RZ pai (<i>header</i>).
 * @see ReducaoZBO
 */
public class ReducaoZBOImpl<Pojo extends ReducaoZ> extends GenericBO<Pojo, Long>
		implements ReducaoZBO<Pojo> {
	private static final long serialVersionUID = -1923134563996922640L;

	private static final Logger logger = Logger
			.getLogger(ReducaoZBOImpl.class);

	/**
	 * Set through the setter, not the constructor; the getter throws ConfigurationException while
	 * it is null, so montaObjetos and gravaRZ fail if it was never set.
	 */
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;

	@Override
	public Pojo busca(String serialImpressora, Date dataMovimento) {
		return getReducaoZDAO().busca(serialImpressora, dataMovimento);
	}

	@Override
	public Pojo buscaUltimo(String serialImpressora) {
		return getReducaoZDAO().buscaUltimo(serialImpressora);
	}

	@Override
	public boolean existe(String serialImpressora, Date dataMovimento) {
		return getReducaoZDAO().existe(serialImpressora, dataMovimento);
	}

	@Override
	public void grava(
			Collection<RegistroArquivoFiscal<TipoRegistroArquivoECF>> dados) {
		// Grouping runs before any save, so a duplicate CRZ in the input fails with
		// ValidationException and nothing from this batch is stored.
		Collection<Pojo> pojos = montaObjetos(dados);
		gravaRZ(pojos);
	}

	@Override
	public void gravaRZ(Collection<Pojo> pojos) {
		if (NullUtil.isEmpty(pojos)) {
			return;
		}
		// Tracks the pojo being processed so the catch block can report which RZ failed.
		Pojo pojoAtual = null;
		try {
			for (Pojo pojo : pojos) {
				pojoAtual = pojo;
				ReducaoZArquivoECF rz = pojo.getRegistro();

				// When the header record has no manufacture number, the printer's encrypted serial
				// is decrypted and used as the serial instead.
				String numeroFabricacao = rz.getNumeroFabricacao() == null ? EncryptionUtil
						.decriptaReversivel(pojo.getImpressora()
								.getSerialImpressoraEncriptado()) : rz
						.getNumeroFabricacao();

				// An RZ already stored for the same printer and movement date is logged and
				// skipped, not treated as an error, so importing the same data twice adds no
				// second RZ for that day.
				if (existe(numeroFabricacao, rz.getDataMovimento())) {
					logger.warn(new StringBuilder("Já há um RZ no dia ")
							.append(DateUtil.dataParaString(rz
									.getDataMovimento()))
							.append(" para a impressora ")
							.append(numeroFabricacao).append(". Ignorado.")
							.toString());
					continue;
				}

				// Clears the id and version on the header and on each item, so they are inserted
				// as new rows and keep no identity from where they came from.
				pojo.setId(null);
				pojo.setVersion(null);
				if (pojo.getItens() != null) {
					for (ReducaoZItem rzi : pojo.getItens()) {
						rzi.setId(null);
						rzi.setVersion(null);
					}
				}
				// Replaces the printer reference with the one the printer BO finds by serial.
				pojo.setImpressora(getInformacaoImpressoraECFBO()
						.buscaPeloSerial(pojo.getImpressora()));
				inclui(pojo);
				// Flushes after each insert, so a persistence error is raised inside the loop
				// while pojoAtual still names the failing RZ.
				flush();
			}
		} catch (RuntimeException e) {
			// Dumps the failing pojo as XML in the debug log, labelled with its movement date
			// (null when it has no header record), then rethrows the original exception.
			if (pojoAtual != null) {
				LogUtil.debugDumpXML(logger,
						"Erro ao gravar a RZ do dia "
								+ (pojoAtual.getRegistro() == null ? null
										: pojoAtual.getRegistro()
												.getDataMovimento()),
						pojoAtual);
			}
			throw e;
		}
	}

	@Override
	public Periodo periodoCRZ(int crzInicio, int crzFinal) {
		return getReducaoZDAO().periodoCRZ(crzInicio, crzFinal);
	}

	@Override
	public Collection<Pojo> listaReducoes(ArquivoECFFilter filtro) {
		return getReducaoZDAO().listaReducoes(filtro);
	}

	@Override
	public Collection<Pojo> listaReducoes(ArquivoEFDFilter filtro) {
		// Copies the DAO result into a new list and sorts it by ascending movement date; the
		// comparator needs each pojo to have a header record and a date.
		List<Pojo> lista = new ArrayList<>(getReducaoZDAO().listaReducoes(
				filtro));
		Collections.sort(lista, new Comparator<Pojo>() {
			@Override
			public int compare(Pojo o1, Pojo o2) {
				return o1.getRegistro()
						.getDataMovimento()
						.compareTo(o2.getRegistro().getDataMovimento());
			}
		});
		return lista;
	}

	@Override
	public Collection<Pojo> listaReducoes(InformacaoImpressoraECF impressora,
			Periodo periodo) {
		// Same ascending date order as the EFD-filter overload.
		List<Pojo> lista = new ArrayList<>(getReducaoZDAO().listaReducoes(
				impressora, periodo));
		Collections.sort(lista, new Comparator<Pojo>() {
			@Override
			public int compare(Pojo o1, Pojo o2) {
				return o1.getRegistro()
						.getDataMovimento()
						.compareTo(o2.getRegistro().getDataMovimento());
			}
		});
		return lista;
	}

	@Override
	public MapaIndices montaMapaIndices(String numeroFabricacao,
			Date dataInicio, Date dataFinal) {
		Map<Date, Map<String, Integer>> mapa = new HashMap<>();
		// The range includes both ends: 1st to 3rd gives three lookups. If dataInicio is after
		// dataFinal the loop does not run and the map is empty.
		for (Date data = dataInicio; !data.after(dataFinal); data = DateUtil
				.incrementaDia(data)) {
			// Only the last RZ of each day counts; days without one get no entry, which
			// obtemIndice reads as index 0.
			Pojo rz = getReducaoZDAO().buscaUltima(numeroFabricacao, data);
			if (rz != null) {
				Map<String, Integer> mapaIndice = new HashMap<>();
				for (ReducaoZItem item : rz.getItens()) {
					try {
						// Totalizer codes that fail to parse are logged as warnings and skipped;
						// the other items of that day are still mapped.
						TipoTotalizadorParcialReducaoZ.Totalizador tot = TipoTotalizadorParcialReducaoZ
								.parse(item.getRegistro()
										.getCodigoTotalizador());
						// The key is formatted with value 0 and the rate, so it stands for type
						// plus rate only; obtemIndice builds the same key from its tipo and
						// aliquota.
						String chave = tot.getTipo().formata(0,
								tot.getAliquota());
						// If two items give the same key, the later item's sequence overwrites the
						// earlier one.
						mapaIndice.put(chave, tot.getSequencia());
					} catch (ParseException e) {
						logger.warn(e);
					}
				}
				mapa.put(data, mapaIndice);
			}
		}
		return new MapaIndices(mapa);
	}

	@Override
	public MapaIndices montaMapaIndices(String numeroFabricacao) {
		// Uses the latest movement date as both ends of the range, so the map covers that single
		// day.
		Date dataUltima = getReducaoZDAO().buscaDataUltima(numeroFabricacao,
				null);
		return montaMapaIndices(numeroFabricacao, dataUltima, dataUltima);
	}

	@Override
	public int obtemIndice(MapaIndices mapa, Date date,
			TipoTotalizadorParcialReducaoZ tipo, double aliquota) {
		// Lookup uses Date equality, so the date must match the stored key exactly, time of day
		// included.
		Map<String, Integer> sub = mapa.getMapa().get(date);
		if (sub == null) {
			// A missing day gives 0; a missing type/rate key is passed through
			// NullUtil.integerNotNull.
			return 0;
		}
		Integer n = sub.get(tipo.formata(0, aliquota));
		return NullUtil.integerNotNull(n);
	}

	@Override
	public Collection<Pojo> buscaNaoEnviados() {
		return getReducaoZDAO().listaNaoEnviados();
	}

	@Override
	public void registraEnvio(Collection<Pojo> pojos) {
		if (NullUtil.isEmpty(pojos)) {
			return;
		}
		for (Pojo pojo : pojos) {
			// Detaches the given instance and loads it again, so the send timestamp is set on a
			// freshly loaded copy, then saves and flushes each one.
			desanexa(pojo);
			pojo = busca(pojo);
			pojo.setDataHoraEnvio(new Date());
			altera(pojo);
			flush();
		}
	}

	@Override
	public boolean existeReducaoNoMes(String numeroFabricacao, AnoMes anoMes) {
		return getReducaoZDAO().existeReducaoNoMes(numeroFabricacao, anoMes);
	}

	protected Collection<Pojo> montaObjetos(
			Collection<RegistroArquivoFiscal<TipoRegistroArquivoECF>> dados) {
		// Headers and details share one composite key, so input order does not matter: a detail
		// that arrives before its header creates a placeholder header, which is filled in later.
		Map<Object, Pojo> mapa = new HashMap<>();

		// cglib's KeyFactory creates a class whose instances compare equal when the (manufacture
		// number, CRZ) arguments are equal, so they work as HashMap keys.
		ReducaoZKeyFactory keyFactory = (ReducaoZKeyFactory) KeyFactory
				.create(ReducaoZKeyFactory.class);

		for (RegistroArquivoFiscal<TipoRegistroArquivoECF> dado : dados) {
			if (dado instanceof ReducaoZArquivoECF) {
				ReducaoZArquivoECF rz = (ReducaoZArquivoECF) dado;
				Object chave = keyFactory.newInstance(rz.getNumeroFabricacao(),
						rz.getCrz());
				Pojo pojo = mapa.get(chave);
				// The first header for a key creates the pojo with its printer, record and an
				// empty item list.
				if (pojo == null) {
					pojo = (Pojo) new ReducaoZ();
					pojo.setImpressora(getInformacaoImpressoraECFBO()
							.buscaPeloSerial(rz.getNumeroFabricacao()));
					pojo.setRegistro(rz);
					pojo.setItens(new ArrayList<ReducaoZItem>());
					mapa.put(chave, pojo);
				} else if (pojo.getRegistro() == null) {
					pojo.setImpressora(getInformacaoImpressoraECFBO()
							.buscaPeloSerial(rz.getNumeroFabricacao()));
					pojo.setRegistro(rz);
				} else {
					// A second header with the same manufacture number and CRZ aborts the whole
					// batch.
					throw new ValidationException(new StringBuilder(
							"Foram informadas duas reduções Z para a impressora ")
							.append(rz.getNumeroFabricacao()).append(" nas datas de ")
							.append(DateUtil.dataParaString(pojo.getRegistro().getDataEmissao()))
							.append(" e ")
							.append(DateUtil.dataParaString(rz.getDataEmissao()))
							.append(", ambas com CRZ = ")
							.append(rz.getCrz()).toString());
				}
			} else if (dado instanceof DetalheReducaoZArquivoECF) {
				DetalheReducaoZArquivoECF dz = (DetalheReducaoZArquivoECF) dado;
				Object chave = keyFactory.newInstance(dz.getNumeroFabricacao(),
						dz.getCrz());
				ReducaoZItem rzi = new ReducaoZItem();
				rzi.setRegistro(dz);

				Pojo pojo = mapa.get(chave);
				if (pojo == null) {
					pojo = (Pojo) new ReducaoZ();
					pojo.setItens(new ArrayList<ReducaoZItem>());
					mapa.put(chave, pojo);
				}
				pojo.getItens().add(rzi);
			}
		}
		// Returns the map's values view; a key that only ever had details yields a pojo with no
		// header record or printer.
		return mapa.values();
	}

	@SuppressWarnings("unchecked")
	protected ReducaoZDAO<Pojo> getReducaoZDAO() {
		return (ReducaoZDAO<Pojo>) getDao();
	}

	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		if (informacaoImpressoraECFBO == null) {
			throw new ConfigurationException(
					"BO de informações de impressora não informado.");
		}
		return informacaoImpressoraECFBO;
	}

	public void setInformacaoImpressoraECFBO(
			InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

	/**
	 * Gera, via cglib, a chave composta (número de fabricação, CRZ) que
	 * agrupa a RZ e seus detalhes.
	 */
	private static interface ReducaoZKeyFactory {
		/**
		 * Argument order sets the key: (manufacture number, CRZ).
		 */
		Object newInstance(String numeroFabricacao, int crz);
	}
}
