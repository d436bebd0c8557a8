package com.ats.basico.facade.impl;

import com.ats.basico.facade.AplicacaoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.impl.FiltroPreservado;

/**
 * Classe que conterá os métodos específicos de aplicações do módulo de cadastro.
 */
public class AplicacaoCadastroFacadeImpl<Pojo extends Aplicacao> extends GenericCadastroFacade<Pojo> implements AplicacaoCadastroFacade<Pojo> {

	// ====================================================================================
    private static final long serialVersionUID = 5650195816359348279L;
	// ====================================================================================

	/**
	 * Preserva o filtro avançado da tela de aplicação
	 */
	@Override
	public void preservarFiltro(String nomeView, AplicacaoFiltroAvancado filtro, Long idUsuario) {
		// A null filter leaves any stored value untouched.
		if (filtro != null) {
			// The key is the view name plus ".pesquisaSemlucene.produto". For example, view
			// "aplicacao" gives "aplicacao.pesquisaSemlucene.produto".
			StringBuilder chave = new StringBuilder();
			chave.append(nomeView).append(".pesquisaSemlucene");
			chave.append(".produto");
			
			// Each key and user has at most one record. It is updated with the product code,
			// deleted when no product is chosen, and created only when a product is set.
			FiltroPreservado filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				// Se o produto não for nulo
				if (filtro.getProduto() != null) {
					filtroPreservado.setValor(filtro.getProduto().getCodigo());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					// Se o produto for nulo e já existir filtro preservado,
					// vamos apagar o registro do banco
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (filtro.getProduto() != null) {
					incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getProduto().getCodigo());
				}
			}
		}
	}

	/**
	 * Stores the value for this user under the given key.
	 */
	private void incluirNovoValorFiltroPreservado(Long idUsuario, String chave, String valor) {
		FiltroPreservado filtroPreservado = new FiltroPreservado();
		filtroPreservado.setIdUsuario(idUsuario);
		filtroPreservado.setChave(chave.toString());
		filtroPreservado.setValor(valor);
		getFiltroPreservadoBO().inclui(filtroPreservado);
	}

}
