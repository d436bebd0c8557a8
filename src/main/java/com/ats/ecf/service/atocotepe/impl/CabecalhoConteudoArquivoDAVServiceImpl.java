/*
 * Builds the header record of a DAV file from the branch's legal-entity data and appends it to the
 * content's record list. A missing branch, or one that is not a Juridica, stops the process
 * through ValidationDSL. Missing CNPJ, state or municipal registration or name are instead added
 * as messages under "Filial". The injected services must be set first, because each getter throws
 * ConfigurationException while its field is null.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.dav.pojo.auxiliar.CabecalhoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.ConteudoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.arquivofiscal.dav.service.ConteudoArquivoDAVService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.hash.ContagemHashService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

public class CabecalhoConteudoArquivoDAVServiceImpl implements ConteudoArquivoDAVService {
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	private ContagemHashService contagemHashService;
	
	/**
	 * The sequence number is fixed at zero.
	 */
	public int numeroSequencia() {
		return 0;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoDAV conteudo) {
		ArquivoDAVFilter filtro = conteudo.getFiltro();
		// A branch given in the filter takes precedence over the logged-in one. Either way it is
		// reloaded through the BO.
		Filial filial = getFilialBO().busca(filtro.getFilial() == null 
				? getFilial() : filtro.getFilial());
		// The second check's argument dereferences filial. It is only evaluated after the first
		// valida() returns.
		new ValidationDSL()
			.verdadeiro("Não há uma filial logada; não será possível " +
					"prosseguir com o processamento.", filial != null)
			.valida()
			.verdadeiro("A filial logada não é uma pessoa jurídica.",
					filial.getTipoPessoa() instanceof Juridica)
			.valida();
		Juridica juridica = (Juridica) filial.getTipoPessoa();
		conteudo.getMensagens().adicionarLista("Filial", new ValidationDSL()
			.naoVazio("CNPJ", juridica.getCnpj())
			.valida()
			.naoVazio("Inscrição Estadual", juridica.getInscricaoEstadual())
			.naoVazio("Inscrição Municipal", juridica.getInscricaoMunicipal())
			.naoVazio("Razão Social", filial.getNome())
			.getMensagens());
		
		CabecalhoArquivoDAV reg = new CabecalhoArquivoDAV();
		// The CNPJ text is converted to a numeric value for the record.
		reg.setCnpj(CNPJCPFUtil.toLong(juridica.getCnpj()));
		reg.setInscricaoEstadual(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
		reg.setInscricaoMunicipal(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
		// A null name becomes empty, then it is trimmed and cut to 50 characters.
		reg.setRazaoSocial(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getNome()).trim(), 50));
		// If the hash counts for these six entity classes do not validate, the company name is
		// marked invalid within the same 50-character width.
		if (!getContagemHashService().validaContagens(new Class[] {Pedido.class, CupomFiscal.class, Pessoa.class,
				Item.class, PedidoItem.class, InformacaoImpressoraECF.class}))
			reg.setRazaoSocial(ValorCampoArquivoFiscalUtil.marcaInvalido(reg.getRazaoSocial(), 50));
		
		conteudo.getRegistros().add(reg);
	}

	private Filial getFilial() {
		return getAcessoService().getFilial();
	}
	
	/**
	 * Fails fast with ConfigurationException when the service was not injected, and the same holds
	 * for the other two getters.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("BO de filiais não informado.");
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ContagemHashService getContagemHashService() {
		if (contagemHashService == null)
			throw new ConfigurationException("Serviço de contagem não informado.");
		return contagemHashService;
	}

	public void setContagemHashService(ContagemHashService contagemHashService) {
		this.contagemHashService = contagemHashService;
	}

}
