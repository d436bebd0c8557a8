/*
 * Adds product-specific operations to the generic item cadastro facade. Most methods log their
 * arguments at debug level and delegate to the BO, which is cast to ProdutoBO. preservarFiltro
 * keeps a user's saved label-filter values in step with the filter just used. For each of nine
 * fields, it updates, deletes or inserts one FiltroPreservado record under a key built from the
 * view name.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ProdutoCadastroFacadeImpl<Pojo extends Produto> extends ItemCadastroFacadeImpl<Pojo> implements ProdutoCadastroFacade<Pojo> {

	/**
	 * Each entry point builds its debug message only inside an isDebugEnabled check, so the string
	 * work is skipped when debug logging is off.
	 */
	private static final Logger logger = Logger.getLogger(ProdutoCadastroFacadeImpl.class);
	
	@Override
	public List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> original, Collection<Localizacao> novosDados) {
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em atualizaLocalizacoes(").append(original).append(", ").append(novosDados).append(")").toString());
		}
		
		return getProdutoBO().atualizaLocalizacoes(original, novosDados);
	}

	@Override
	public ComplementoProduto getComplementoFilialAtual(Pojo pojo) {
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em getComplementoFilialAtual(").append(pojo).append(")").toString());
		}

		return getProdutoBO().getComplementoFilialAtual(pojo);
	}
	
	@Override
	public void setEstoqueMaximoMinimoFilialAtual(Pojo pojo, Double estoqueMaximo, Double estoqueMinimo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em setEstoqueMaximoMinimoFilialAtual(").append(pojo).append(", ").append(estoqueMaximo).append(", ").append(estoqueMinimo).append(")").toString());
		}
		
		// The product BO is obtained once and then receives the new maximum and minimum stock
		// values for the current branch.
		ProdutoBO<Pojo> produtoBO = getProdutoBO();
		produtoBO.setEstoqueMaximoMinimoFilialAtual(pojo, estoqueMaximo, estoqueMinimo);
	}

	@Override
	public void completaComplementos(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em completaComplementos(").append(pojo).append(")").toString());
		}

		// The flush that follows goes through getBo cast to FlushingBO, so the completed
		// complements are pushed out before the method returns.
		getProdutoBO().completaComplementos(pojo);
		((FlushingBO<?>)getBo()).flush();
	}

	/**
	 * Unchecked cast of the inherited BO: it only holds if the configured BO is a ProdutoBO, and
	 * every product-specific method here depends on it.
	 */
	protected ProdutoBO<Pojo> getProdutoBO() {
		return (ProdutoBO<Pojo>)getBo();
	}

	@Override
	public Boolean existeMovimentoEstoque(Pojo pojo) {
		return getProdutoBO().existeMovimentoEstoque(pojo);
	}

	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo) {
		// The parent's preprocessing runs first, and its returned pojo, not the argument, is the
		// one whose complements and photos are initialised and returned.
		pojo = super.preprocessaParaExibicao(pojo);
		getProdutoBO().inicializaComplementos(pojo);
		getProdutoBO().inicializaFotos(pojo);
		return pojo;
	}

	@Override
	public void preservarFiltro(String nomeView, EtiquetaProdutoFilter filtro, Long idUsuario) {

		// A null filter changes nothing; no saved entry is read, updated or removed.
		if (filtro != null) {

			// Keys have the form view name + ".pesquisaSemlucene." + field; for view "cadProduto"
			// the first key is "cadProduto.pesquisaSemlucene.produtoInicial".
			StringBuilder chave = new StringBuilder();
			chave.append(nomeView).append(".pesquisaSemlucene");

			chave.append(".produtoInicial");

			// Each field follows the same four cases: a record with a value is updated, a record
			// without a value is deleted, a value without a record is inserted, and neither does
			// nothing.
			FiltroPreservado filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (filtro.getProdutoInicial() != null) {
					// Product and supplier fields store the referenced object's codigo, while the
					// id fields further down store the id's toString.
					filtroPreservado.setValor(filtro.getProdutoInicial().getCodigo());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (filtro.getProdutoInicial() != null) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getProdutoInicial().getCodigo());
				}
			}

			// The tail after the last dot is swapped for the next field name, turning
			// "cadProduto.pesquisaSemlucene.produtoInicial" into
			// "cadProduto.pesquisaSemlucene.produtoFinal". A new field must be added in sequence,
			// since each replacement edits the previous key.
			chave.replace(chave.lastIndexOf("."), chave.length(), ".produtoFinal");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (filtro.getProdutoFinal() != null) {
					filtroPreservado.setValor(filtro.getProdutoFinal().getCodigo());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (filtro.getProdutoFinal() != null) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getProdutoFinal().getCodigo());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".fornecedor");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (filtro.getFornecedor() != null) {
					filtroPreservado.setValor(filtro.getFornecedor().getCodigo());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (filtro.getFornecedor() != null) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getFornecedor().getCodigo());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".grupo");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				// An id counts as set only when NullUtil.longNotNull gives a value above zero;
				// otherwise the stored entry is removed as if the field were empty.
				if (NullUtil.longNotNull(filtro.getIdGrupo()) > 0L) {
					filtroPreservado.setValor(filtro.getIdGrupo().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				// With no stored record and no positive id, nothing is written, so unused group
				// filters leave no rows behind.
				if (NullUtil.longNotNull(filtro.getIdGrupo()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdGrupo().toString());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".subgrupo");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (NullUtil.longNotNull(filtro.getIdSubGrupo()) > 0L) {
					filtroPreservado.setValor(filtro.getIdSubGrupo().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (NullUtil.longNotNull(filtro.getIdSubGrupo()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdSubGrupo().toString());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".familia");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (NullUtil.longNotNull(filtro.getIdFamilia()) > 0L) {
					filtroPreservado.setValor(filtro.getIdFamilia().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (NullUtil.longNotNull(filtro.getIdFamilia()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdFamilia().toString());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".fabricante");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (NullUtil.longNotNull(filtro.getIdFabricante()) > 0L) {
					filtroPreservado.setValor(filtro.getIdFabricante().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (NullUtil.longNotNull(filtro.getIdFabricante()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdFabricante().toString());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".marca");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (NullUtil.longNotNull(filtro.getIdMarca()) > 0L) {
					filtroPreservado.setValor(filtro.getIdMarca().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (NullUtil.longNotNull(filtro.getIdMarca()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdMarca().toString());
				}
			}

			chave.replace(chave.lastIndexOf("."), chave.length(), ".localizacao");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (NullUtil.longNotNull(filtro.getIdLocalizacao()) > 0L) {
					filtroPreservado.setValor(filtro.getIdLocalizacao().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (NullUtil.longNotNull(filtro.getIdLocalizacao()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdLocalizacao().toString());
				}
			}

			// This is the last field handled; the key built here is not reused afterwards.
			chave.replace(chave.lastIndexOf("."), chave.length(), ".colecao");
			filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
			if (filtroPreservado != null) {
				if (NullUtil.longNotNull(filtro.getIdColecao()) > 0L) {
					filtroPreservado.setValor(filtro.getIdColecao().toString());
					getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					getFiltroPreservadoBO().exclui(filtroPreservado);
				}
			} else {
				if (NullUtil.longNotNull(filtro.getIdColecao()) > 0L) {
					this.incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdColecao().toString());
				}
			}
		}

	}

	/**
	 * Creates one FiltroPreservado record for the user holding the given key and value and inserts
	 * it through the filter BO. It is used only when no record exists yet for that key.
	 */
	private void incluirNovoValorFiltroPreservado(Long idUsuario, String chave, String valor) {
		FiltroPreservado filtroPreservado = new FiltroPreservado();
		filtroPreservado.setIdUsuario(idUsuario);
		filtroPreservado.setChave(chave.toString());
		filtroPreservado.setValor(valor);
		getFiltroPreservadoBO().inclui(filtroPreservado);
	}
	
	@Override
	public void desanexa(Pojo pojo){
		// Hands the pojo to the BO's desanexa with no product-specific handling.
		getBo().desanexa(pojo);
	}
}
