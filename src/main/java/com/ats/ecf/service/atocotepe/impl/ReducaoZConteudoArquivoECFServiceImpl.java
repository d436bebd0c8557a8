package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService;
import com.ats.arquivofiscal.ecf.util.ArquivoECFUtil;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.util.ClassUtil;

import java.util.Collection;

/**
 * Implementação dos serviços de conteúdo do arquivo do ECF para reduções Z.
 * 
 */
public class ReducaoZConteudoArquivoECFServiceImpl implements ConteudoArquivoECFService {

	private ReducaoZBO<ReducaoZ> reducaoZBO;

	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;

	private HashCamposService hashCamposService;

	public int numeroSequencia() {
		// Sequence number 2, lower than the payment-method service's 7.
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService#geraConteudo(com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF)
	 */
	@Override
	public void geraConteudo(ConteudoArquivoECF conteudo) {
		// Each reduction record is added and then immediately followed by its own detail records.
		// The resulting order is reduction, its details, then the next reduction.
		Collection<ReducaoZ> reducoes = this.getReducaoZBO().listaReducoes(conteudo.getFiltro());
		for (ReducaoZ reducao : reducoes) {
			ReducaoZArquivoECF rz = this.montaRegistroReducao(reducao);
			conteudo.getRegistros().add(rz);
			for (ReducaoZItem item : reducao.getItens()) {
				DetalheReducaoZArquivoECF drz = this.montaRegistroDetalhe(reducao, item);
				conteudo.getRegistros().add(drz);
			}
		}
	}

	private DetalheReducaoZArquivoECF montaRegistroDetalhe(ReducaoZ reducao, ReducaoZItem item) {
		// The detail record starts as a copy of the item's registro. The printer data and the
		// parent reduction's CRZ are set afterwards, so they override whatever the copy held. The
		// copy must be a DetalheReducaoZArquivoECF for the cast to succeed.
		DetalheReducaoZArquivoECF drz = ClassUtil.copiaObjeto(item.getRegistro());
		this.getInformacaoImpressoraECFBO().preencheRegistro(reducao.getImpressora(), drz);
		drz.setCrz(reducao.getRegistro().getCrz());
		// Invalid details are still returned and added, only marked.
		if (!this.validaDetalhe(reducao, item)) {
			ArquivoECFUtil.marcaInvalido(drz);
		}
		return drz;
	}

	/**
	 * Only the item's own hash is checked. A detail can therefore stay valid under a reduction
	 * that was marked invalid.
	 */
	private boolean validaDetalhe(ReducaoZ reducao, ReducaoZItem item) {
		return this.getHashCamposService().validaHash(item);
	}

	private ReducaoZArquivoECF montaRegistroReducao(ReducaoZ reducao) {
		// The copy must be a ReducaoZArquivoECF for the cast to succeed; printer data is filled in
		// over it.
		ReducaoZArquivoECF rz = ClassUtil.copiaObjeto(reducao.getRegistro());
		this.getInformacaoImpressoraECFBO().preencheRegistro(reducao.getImpressora(), rz);
		if (!this.validaReducao(reducao)) {
			ArquivoECFUtil.marcaInvalido(rz);
		}
		return rz;
	}

	private boolean validaReducao(ReducaoZ reducao) {
		// Both the reduction's hash and the printer's hash must pass. Because of the
		// short-circuit, the printer is not checked once the reduction fails.
		if (this.getHashCamposService().validaHash(reducao) && this.getHashCamposService().validaHash(reducao.getImpressora())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Retorna uma referência do objeto de BO de reduções Z.
	 * 
	 * @return referência válida do objeto de BO de reduções Z.
	 */
	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		if (this.reducaoZBO == null) {
			throw new ConfigurationException("BO de Redução Z não informado.");
		}
		return this.reducaoZBO;
	}

	/**
	 * Seta uma referência do objeto de BO de reduções Z.
	 * 
	 * @param reducaoZBO
	 *            BO de reduções Z referência válida.
	 */
	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		this.reducaoZBO = reducaoZBO;
	}

	/**
	 * Retorna uma referência do objeto de BO de informação de impressora do ECF.
	 * 
	 * @return referência válida do objeto de BO de informação de impressora do ECF.
	 */
	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		if (this.informacaoImpressoraECFBO == null) {
			throw new ConfigurationException("BO de informações de impressora não informado.");
		}
		return this.informacaoImpressoraECFBO;
	}

	/**
	 * Seta uma referência do objeto de BO de informação de impressora do ECF.
	 * 
	 * @param informacaoImpressoraECFBO
	 *            BO de informação de impressora do ECF referência válida.
	 */
	public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

	/**
	 * Retorna uma referência do objeto de serviço de Hash.
	 * 
	 * @return referência válida do objeto de serviço de Hash.
	 */
	public HashCamposService getHashCamposService() {
		if (this.hashCamposService == null) {
			throw new ConfigurationException("Serviço de hash de campos não informado.");
		}
		return this.hashCamposService;
	}

	/**
	 * Seta uma referência do objeto de serviço de Hash.
	 * 
	 * @param hashCamposService
	 *            serviço de Hash referência válida.
	 */
	public void setHashCamposService(HashCamposService hashCamposService) {
		this.hashCamposService = hashCamposService;
	}

}
