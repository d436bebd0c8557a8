/*
 * Stores fiscal printer (ECF) information keyed by the printer serial number. The serial is kept
 * only in reversibly encrypted form and is decrypted again when a file record is filled. Saving
 * validates the record and its totalizers and defaults the branch. It then updates the row with
 * the same encrypted serial or inserts a new one. On update, incoming totalizers take the id and
 * version of stored totalizers of the same type, and stored types that were not sent are kept.
 * Lookups encrypt the given serial and compare it with the stored text.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReferenciaImpressoraRegistroArquivoECF;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.dao.InformacaoImpressoraECFDAO;
import com.ats.ecf.model.pojo.ECFTotalizador;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.enumeration.TipoTotalizadorECF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class InformacaoImpressoraECFBOImpl<Pojo extends InformacaoImpressoraECF> extends GenericBO<Pojo, Long> implements InformacaoImpressoraECFBO<Pojo> {

	private static final long serialVersionUID = 5810312206200002371L;

	/**
	 * Collaborators are injected by setter; the getters throw ConfigurationException when they are
	 * unset.
	 */
	private FilialBO<Filial> filialBO;
	private ValidationService<Serializable> validationService;

	@Override
	public void salvaInformacao(final String serial, Pojo pojo) {
		// The plain serial is encrypted here; the other overload expects the encrypted serial
		// already set on the pojo.
		pojo.setSerialImpressoraEncriptado(encriptaSerial(serial));
		salvaInformacao(pojo);
	}

	@Override
	public void salvaInformacao(final Pojo pojo) {
		getValidationService().valida(pojo, "Informação de impressora");
		if (!NullUtil.isEmpty(pojo.getTotalizadores())) {
			for (ECFTotalizador tot : pojo.getTotalizadores()) {
				// Every incoming totalizer starts as new, with no id or version, and points at
				// this printer; ids are restored later for types already stored. The validation
				// label uses the type description, or ??? when the type is null.
				tot.setVersion(null);
				tot.setId(null);
				tot.setImpressora(pojo);
				getValidationService().valida(tot, MessageFormat.format("Totalizador {0}", (tot.getTipoTotalizador() == null ? "???" : tot.getTipoTotalizador().getDescricao())));
			}
		}
		// Se não informar, usa a primeira filial cadastrada
		if (pojo.getFilial() == null) {
			// iterator().next() throws NoSuchElementException when no branch is registered.
			pojo.setFilial(getFilialBO().buscaTodos().iterator().next());
		}
		// The existing row is matched by encrypted serial only, not by branch.
		final Pojo atual = getInformacaoImpressoraECFDAO().buscaPeloSerialEncriptado(pojo.getSerialImpressoraEncriptado());
		if (atual != null) {
			pojo.setId(atual.getId());
			pojo.setVersion(atual.getVersion());
			preparaGravacaoTotalizadores(pojo, atual);
			// The stored instance is detached before altera, so the pojo carrying the same id is
			// written in its place.
			desanexa(atual);
			altera(pojo);
		} else {
			pojo.setId(null);
			inclui(pojo);
		}
		flush();
	}

	private void preparaGravacaoTotalizadores(final Pojo pojo, final Pojo atual) {
		// The map is keyed by totalizer type, so a null type makes put throw NullPointerException,
		// and of two incoming totalizers of one type only the later receives the stored id. For
		// example, stored A (id 1) and B (id 2) with incoming A give incoming A id 1, and B is
		// kept as stored.
		final Map<TipoTotalizadorECF, ECFTotalizador> tots = new TreeMap<>();
		if (pojo.getTotalizadores() == null) {
			// A null set is replaced so that stored totalizers without an incoming match can be
			// added.
			pojo.setTotalizadores(new HashSet<>());
		}
		for (ECFTotalizador tot : pojo.getTotalizadores()) {
			// Controla os ECFTotalizador novos
			tots.put(tot.getTipoTotalizador(), tot);
		}
		if (atual.getTotalizadores() != null) {
			for (ECFTotalizador tot : atual.getTotalizadores()) {
				// Combina os ECFTotalizador novos com os antigos
				final ECFTotalizador novo = tots.get(tot.getTipoTotalizador());
				if (novo == null) {
					// Não atualizados são mantidos como estão
					pojo.getTotalizadores().add(tot);
				} else {
					// Atualizados receberão o id e controle de alteração do banco de dados
					novo.setId(tot.getId());
					novo.setVersion(tot.getVersion());
				}
			}
		}
	}
	
	@Override
	protected void preparaGravacao(final Pojo pojo) {
		if (pojo.getFilial() != null) {
			// Garante que o objeto esteja gerenciado, sincronizado com o banco
			pojo.setFilial(getFilialBO().busca(pojo.getFilial()));
		}
		super.preparaGravacao(pojo);
	}

	@Override
	public Pojo buscaPeloSerial(final String serial) {
		// The lookup matches only if encriptaSerial gives the same text for a serial as it did
		// when the record was saved.
		final String encriptado = encriptaSerial(serial);
		return getInformacaoImpressoraECFDAO().buscaPeloSerialEncriptado(encriptado);
	}

	@Override
	public Pojo buscaPeloSerialFilial(final String serial, final Filial filial) {
		final String encriptado = encriptaSerial(serial);
		return getInformacaoImpressoraECFDAO().buscaPeloSerialEncriptadoFilial(encriptado, filial);
	}
	
	@Override
	public Pojo buscaPeloSerial(final Pojo pojo) {
		// Returns null for a null pojo; the pojo's serial is used as already encrypted.
		return pojo == null ? null : getInformacaoImpressoraECFDAO().buscaPeloSerialEncriptado(pojo.getSerialImpressoraEncriptado()); 
	}
	
	private String encriptaSerial(final String serial) {
		return EncryptionUtil.encriptaReversivel(serial);
	}
	
	@Override
	public void preencheRegistro(final Pojo pojo, final ReferenciaImpressoraRegistroArquivoECF reg) {
		// The serial is decrypted back to the manufacturing number, and numeroOrdem fills the user
		// number.
		reg.setNumeroFabricacao(EncryptionUtil.decriptaReversivel(pojo.getSerialImpressoraEncriptado()));
		reg.setMfAdicional(pojo.getMfAdicional());
		reg.setModeloECF(pojo.getModeloECF());
		reg.setNumeroUsuario(pojo.getNumeroOrdem());
	}
	
	@Override
	public Collection<Pojo> buscaPelaFilial(final Filial filial, final Periodo periodo) {
		return getInformacaoImpressoraECFDAO().buscaPelaFilial(filial, periodo);
	}
	
	@Override
	public Collection<Pojo> buscaPelaFilial(final Filial filial) {
		return getInformacaoImpressoraECFDAO().buscaPelaFilial(filial);
	}
	
	protected InformacaoImpressoraECFDAO<Pojo> getInformacaoImpressoraECFDAO() {
		// The configured DAO must implement InformacaoImpressoraECFDAO, otherwise this cast throws
		// ClassCastException.
		return (InformacaoImpressoraECFDAO<Pojo>) getDao();
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(final FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	public ValidationService<Serializable> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(final ValidationService<Serializable> validationService) {
		this.validationService = validationService;
	}

}
