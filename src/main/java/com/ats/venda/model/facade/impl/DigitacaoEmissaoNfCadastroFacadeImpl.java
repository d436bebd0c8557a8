/*
 * Facade for typed or issued invoice records that hands each operation to business objects, adding
 * almost no logic of its own. Most calls go to the BO returned by getBo(), cast to
 * DigitacaoEmissaoNfBO. Listing entry documents that can be returned uses an injected
 * DocumentoEntradaBO, and reloading the invoice's person uses a PessoaBO. Totals recalculation and
 * seller validation are inherited from DoctoPedidoDevolucaoCadastroFacadeImpl. Several list
 * results pass through NullUtil's not-null helpers before being returned.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class DigitacaoEmissaoNfCadastroFacadeImpl<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo> 
implements DigitacaoEmissaoNfCadastroFacade<Pojo> {

	private static final long serialVersionUID = 5270837225073661086L;
		
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private PessoaBO<Pessoa> pessoaBO;
	
	@Override
	public Collection<String> listaDocsOrigensDevolucao(Pojo pojo) {
		return NullUtil.collectionNotNull( getDigitacaoEmissaoNfBO().listaDocsOrigensDevolucao(pojo) );				
	}
	
	@Override
	public void gravaDevolucao(Pojo pojo, Collection<MestreDetalhe<EntradaDevolucaoMestre,EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover) {
		// Selected master/detail pairs are saved, and the two sets name the entries and items to
		// remove, all in one BO call.
		getDigitacaoEmissaoNfBO().preencheGravaDevolucao(pojo, selecao, mestresRemover, detalhesRemover);
	}
	
	@Override
	public void gravaDigitacao(Pojo pojo) {
		getDigitacaoEmissaoNfBO().gravaNotaDigitada( pojo );
	}
	
	@Override
	public List<MestreDetalhe<EntradaDevolucaoMestre,EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao( NotaDevolucaoCompraFilter filtro ) {
		// Goes to the entry-document BO, not to getBo(), so it needs documentoEntradaBO to be
		// configured.
		return getDocumentoEntradaBO().listaEntradasParaDevolucao( filtro );		
	}

	@Override
	public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasDevolucaoExistente(Pojo pojo) {
		List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> md = getDigitacaoEmissaoNfBO().montaMestreDetalheDevolucao(pojo);
		return NullUtil.listNotNull(md);
	}
	
	@Override
	public void validaPermissaoAlteracao(Pojo pojo) {
		getDigitacaoEmissaoNfBO().validaPermissaoAlteracao(pojo);
	}
	
	@Override
	public void validaPermissaoAlteracaoDigitacaoNF(Pojo pojo) {
		getDigitacaoEmissaoNfBO().validaPermissaoAlteracaoDigitacaoEmissaoNF(pojo);
	}

	@Override
	public Pessoa retornaPessoaDigitacao(Pojo pojo) {
		// The person is reloaded through its BO rather than taken straight from the pojo.
		Pessoa retorno = getPessoaBO().recarrega(pojo.getPessoa());
		// Only a persisted (not new) invoice gets its proxied person unwrapped into a real Pessoa;
		// for a new invoice the reloaded value is returned as is, proxy or not.
		if (!PersistentUtil.isNovo(pojo) && PersistentUtil.isProxy(retorno)) {
			retorno = PersistentUtil.deproxy(retorno, Pessoa.class);
		}
		return retorno;
	}
	
	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo) {
		// The parent's preprocessing runs first, so item initialization works on the pojo it
		// returns.
		pojo = super.preprocessaParaExibicao(pojo);
		getDoctoPedidoDevolucaoBO().inicializaItens(pojo);
		
		return pojo;
	}
	
	@Override
	public boolean possuiNota(Pojo pojo) {
		return getDoctoPedidoDevolucaoBO().possuiNota(pojo);
	}
	
	@Override
	public Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo pojo) {
		return getDigitacaoEmissaoNfBO().listaMapNotasDevolucaoItensDevolvidos( pojo );
	}
	
	private DigitacaoEmissaoNfBO<Pojo> getDigitacaoEmissaoNfBO() {
		// Unchecked cast: if the configured BO is not a DigitacaoEmissaoNfBO, the
		// ClassCastException appears only when a method that uses it is called.
		return (DigitacaoEmissaoNfBO<Pojo>) getBo();
	}
	
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		// Fails with a ConfigurationException naming the missing BO instead of a
		// NullPointerException deeper in the call.
		if( documentoEntradaBO == null ) {
			throw new ConfigurationException("BO de documento de entrada não informado.");
		}
		return documentoEntradaBO;
	}
	
	@Resource(name="documentoEntradaBO")	
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}
	
	public PessoaBO<Pessoa> getPessoaBO() {
		if( pessoaBO == null )
			throw new ConfigurationException("O BO de pessoa não foi configurado corretamente.");
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
}
