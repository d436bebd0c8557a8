/*
 * Builds the EFD C500 header and C590 summary records for utility bills (electric energy, piped
 * water and gas) that the company received as simple entry documents. geraConteudo lists the
 * matching documents through the injected BO, builds the header from each document's values, and
 * then derives the summary from that header. The pair is appended to the shared record list in
 * that order, and the document is then detached. The BO must be set through the setter before
 * generation, or a ConfigurationException is raised on first use.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC500RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC590RegistroEFD;
import com.ats.efd.model.pojo.enumeration.GrupoTensaoEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoLigacaoEletricaEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;

public class ContaAguaLuzGasConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {
	
	/**
	 * Injected dependency that is read only through the getter, so a missing setter call fails
	 * fast instead of causing a NullPointerException.
	 */
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;
	
	@Override
	public int numeroSequencia() {
		return 10500;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		for(DocumentoEntradaSimples nf:listaNotas(conteudo)) {
			RegistroC500RegistroEFD cabec = montaCabecalho(conteudo,nf);
			// The summary reads its totals from the finished header, so the header must be built
			// first.
			RegistroC590RegistroEFD sumario = montaSumario(cabec,nf);
			
			// Each header is followed directly by its own summary in the shared list, which keeps
			// every C590 just after its C500.
			conteudo.getRegistros().add(cabec);
			conteudo.getRegistros().add(sumario);
			
			// Detaching comes last, after both builders have finished reading the document's
			// fields.
			getDocumentoEntradaSimplesBO().desanexa(nf);
		}
	}
	
	private RegistroC590RegistroEFD montaSumario(RegistroC500RegistroEFD cabec, DocumentoEntradaSimples nf) {
		RegistroC590RegistroEFD reg = new RegistroC590RegistroEFD();
		
		reg.setCstIcms(nf.getCst()!=null?nf.getCst().getCodigoCST():null);
		reg.setCfop(nf.getCfop()!=null?nf.getCfop().getCfop():null);
		reg.setAliquotaIcms(nf.getAliquotaICMS());
		
		// All five totals are copied from the header, so the single summary line always matches
		// its header.
		reg.setValorOperacao(cabec.getValorTotal());
		reg.setValorBaseIcms(cabec.getValorBaseIcms());
		reg.setValorIcms(cabec.getValorIcms());
		reg.setValorBaseST(cabec.getValorBaseST());
		reg.setValorIcmsST(cabec.getValorST());
		
		// Only a three-character CST whose last two digits are 20 or 70 gets a base reduction. For
		// example, "020" becomes "20" and matches; a null or two-character CST skips this block.
		if(reg.getCstIcms()!=null&&reg.getCstIcms().length()==3&&CollectionUtil.listOf("20","70").contains(reg.getCstIcms().substring(1))) {
			// Reduction is the operation value minus the ICMS base, for example 1000 - 600 = 400.
			reg.setValorReducaoBaseIcms(reg.getValorOperacao().subtract(reg.getValorBaseIcms()));
			
			// A base larger than the operation value would give a negative reduction, so it is
			// clamped to zero.
			if(BigDecimalUtil.isNegative(reg.getValorReducaoBaseIcms())) {
				reg.setValorReducaoBaseIcms(BigDecimalUtil.ZERO);
			}
		}
		
		reg.setCodigoObservacao("");
		
		return reg;
	}

	private RegistroC500RegistroEFD montaCabecalho(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf) {
		RegistroC500RegistroEFD reg = new RegistroC500RegistroEFD();
		reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		reg.setCodigoParticipante(nf.getPessoa().getCodigo());
		reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
		reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nf.getSerie());
		reg.setSubSerie(null);
		reg.setClasseConsumo(nf.getEnergia()!=null?nf.getEnergia().getClasseConsumo():null);
		// The document number is stored as text and parsed here, so a non-numeric value raises
		// NumberFormatException and stops generation.
		reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
		reg.setDataEmissao(nf.getDataEmissao());
		reg.setDataEntradaSaida(nf.getDataEntrada());
		
		ValorNF vnf = nf.getValorNF();
		
		reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
		// Total discount is the sum of the off-invoice discount and the invoice discount.
		reg.setTotalDesconto(vnf.getDesconto().getForaNF().add(vnf.getDesconto().getValor()));
		reg.setValorFornecido(vnf.getTotalNF().getValorTotalNota());
		reg.setTotalServicoNT(BigDecimal.ZERO);
		reg.setValorTerceiro(BigDecimal.ZERO);
		reg.setValorDespesasAcessorias(vnf.getDespesaAcessoria().getValorNaoTributado().add(vnf.getDespesaAcessoria().getValorTributado()));
		reg.setValorBaseIcms(vnf.getIcms().getBase());
		reg.setValorIcms(vnf.getIcms().getValor());
		reg.setValorBaseST(vnf.getIcmsST().getBase());
		reg.setValorST(vnf.getIcmsST().getValor());
		reg.setCodigoInformacaoComplementar("");
		reg.setValorPis(vnf.getPis().getValor());
		reg.setValorCofins(vnf.getCofins().getValor());
		// Without energy data, null is passed to the lookup. The same applies to the voltage group
		// on the next line, so water and gas bills depend on how peloCodigo treats null.
		reg.setTipoLigacao(TipoLigacaoEletricaEFD.peloCodigo(nf.getEnergia()!=null?nf.getEnergia().getTipoLigacao():null));
		reg.setGrupoTensao(GrupoTensaoEFD.peloCodigo(nf.getEnergia()!=null?nf.getEnergia().getGrupoTensao():null));
		
		return reg;
	}
	
	private Collection<DocumentoEntradaSimples> listaNotas(ConteudoArquivoEFD conteudo) {
		// The filter from the shared content is combined with the model codes for energy, water
		// and gas bills, so other entry documents are excluded.
		return getDocumentoEntradaSimplesBO().listaDocumentosSped(conteudo.getFiltro(), ModeloNotaFiscal.modelosCorrespondentes(
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_CONTA_ENERGIA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AGUA_CANALIZADA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_GAS));
	}

	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if(documentoEntradaSimplesBO==null) throw new ConfigurationException("BO de documento de entrada simples não informado.");
		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}


}
