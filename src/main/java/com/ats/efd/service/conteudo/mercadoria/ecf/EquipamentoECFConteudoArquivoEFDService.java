/*
 * Builds one C400 master record for each ECF printer registered for the filter's filial, taking
 * the printer's model, machine number and decrypted serial. The composite base class then asks for
 * a sub-content for each master, and montaSubConteudo gives it a copy of the parent filter
 * narrowed to that printer's fabrication number. descreveMestre turns a master into a short label
 * such as "ECF MP-4000 ABC123".
 */
package com.ats.efd.service.conteudo.mercadoria.ecf;

import com.ats.arquivofiscal.service.impl.CompositeConteudoArquivoFiscalServiceImpl;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC400RegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EncryptionUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Monta um registro C400 para cada impressora ECF da filial, com um subconteúdo
 * filtrado pelo número de série da impressora.
 */
public class EquipamentoECFConteudoArquivoEFDService extends CompositeConteudoArquivoFiscalServiceImpl<AbstractRegistroEFD, ArquivoEFDFilter, ConteudoArquivoEFD> 
	implements ConteudoArquivoEFDService {
	
	/**
	 * Injected through the setter; the getter throws ConfigurationException while it is unset, so
	 * montaMestres fails before any query is made.
	 */
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;

	@Override
	protected String descreveMestre(AbstractRegistroEFD mestre) {
		RegistroC400RegistroEFD reg = (RegistroC400RegistroEFD) mestre;
		// Both fields are trimmed, so padded values such as " MP-4000 " still give a compact
		// label; either field being null would throw here.
		return MessageFormat.format("ECF {0} {1}", reg.getModeloEquipamento().trim(), reg.getNumeroFabricacao().trim());
	}

	@Override
	protected List<AbstractRegistroEFD> montaMestres(ConteudoArquivoEFD conteudo) {
		// Each printer found for the filial becomes exactly one master, so an empty result yields
		// an empty master list.
		Collection<InformacaoImpressoraECF> imps = this.getInformacaoImpressoraECFBO().buscaPelaFilial(conteudo.getFiltro().getFilial());
		List<AbstractRegistroEFD> mestres = new ArrayList<>();
		for (InformacaoImpressoraECF imp : imps) {
			RegistroC400RegistroEFD reg = new RegistroC400RegistroEFD();
			// The same document model code "2D" is set on every master.
			reg.setCodigoModeloDocumentoFiscal("2D");
			reg.setModeloEquipamento(imp.getModeloECF());
			// The serial is stored encrypted and decrypted reversibly here, so the master carries
			// the plain fabrication number that montaSubConteudo later copies into the sub-filter.
			reg.setNumeroFabricacao(EncryptionUtil.decriptaReversivel(imp.getSerialImpressoraEncriptado()));
			reg.setNumeroMaquina(imp.getNumeroMaquina());
			mestres.add(reg);
		}
		return mestres;
	}

	protected boolean permiteMestreSemFilhos() {
		return false;
	}

	@Override
	protected ConteudoArquivoEFD montaSubConteudo(AbstractRegistroEFD mestre, AbstractRegistroEFD anterior, ConteudoArquivoEFD conteudo) {
		ConteudoArquivoEFD sub = new ConteudoArquivoEFD();
		// The sub-content starts from a copy of the parent filter instead of the shared instance
		// before being narrowed to one printer.
		sub.setFiltro(ClassUtil.copiaObjeto(conteudo.getFiltro()));
		// Narrows the sub-content's ECF filter to this master's decrypted fabrication number, so
		// its records are limited to that printer.
		sub.getFiltro().getEcf().setNumeroSerieImpressora(((RegistroC400RegistroEFD)mestre).getNumeroFabricacao());
		return sub;
	}

	public int numeroSequencia() {
		return 10400;
	}

	/**
	 * @return the informacaoImpressoraECFBO
	 */
	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		// Fails fast with a configuration error instead of a NullPointerException on first use.
		if (this.informacaoImpressoraECFBO == null) {
			throw new ConfigurationException("BO de informações de impressora não informado.");
		}
		return informacaoImpressoraECFBO;
	}

	/**
	 * @param informacaoImpressoraECFBO the informacaoImpressoraECFBO to set
	 */
	public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

}
