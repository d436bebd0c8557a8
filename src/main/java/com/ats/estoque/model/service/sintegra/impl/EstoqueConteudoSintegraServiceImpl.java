/*
 * Adds inventory records to a ConteudoSintegra when its filter asks for them. geraConteudo gets a
 * map from product code to stock totals from the movement BO. It builds one base record through
 * inventarioBase, holding the date, possession, tax id and state. It then copies those shared
 * fields into a new record for each product. Negative totals are zeroed and reported as alerts.
 * Collaborators come in through setters, and each getter throws ConfigurationException if its
 * collaborator was never set.
 */
package com.ats.estoque.model.service.sintegra.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.InventarioSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPosseMercadoriaSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.util.Map;

/**
 * Conteúdo de registros de inventário.
 */
public class EstoqueConteudoSintegraServiceImpl implements ConteudoSintegraService {

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService;

	public int numeroSequencia() {
		return 74;
	}

	@Override
	public void geraConteudo(ConteudoSintegra conteudo) {
		if (!conteudo.getFiltro().isGerarRegistroInventario()) {
			return;
		}

		// Keys are product codes; each value carries the total stock and the average price used
		// below.
		Map<String, TotalEstoque> precoEstoqueProdutos = getMovimentoEstoqueBO().buscaPrecoEstoqueProdutosSintegra(conteudo.getFiltro());

		// A null map adds nothing, while an empty map simply runs the loop zero times.
		if (precoEstoqueProdutos == null) {
			return;
		}

		// The base is built once, outside the loop, so the date lookup and the walk through the
		// filial's person and address happen once and not once per product.
		InventarioSintegra invBase = inventarioBase(conteudo);
		for (String codProd : precoEstoqueProdutos.keySet()) {
			// A fresh instance per product is required because every record is added to the same
			// list; reusing one object would make all entries the same reference.
			InventarioSintegra inv = new InventarioSintegra();
			inv.setCodigoProduto(codProd);
			inv.setDataInventario(invBase.getDataInventario());
			inv.setPosse(invBase.getPosse());
			inv.setCnpj(invBase.getCnpj());
			inv.setInscricaoEstadual(invBase.getInscricaoEstadual());
			inv.setUf(invBase.getUf());
			inv.setBrancos("");

			TotalEstoque totalEstoque = precoEstoqueProdutos.get(codProd);
			// A missing total gives quantity 0 and value 0 instead of a NullPointerException.
			inv.setQuantidade(totalEstoque != null ? totalEstoque.getEstoqueTotal().doubleValue() : 0);
			inv.setValorTotal(totalEstoque != null ? totalEstoque.getPrecoMedio().doubleValue() : 0);

			// Example: a total of -3 raises an alert naming the product, then quantity and value
			// are both forced to 0, and the record is still added.
			if (inv.getQuantidade() < 0) {// NÃO PODE TER ESTOQUE NEGATIVO.
				conteudo.getMensagens().adicionarAlerta("Produto " + codProd + " está com estoque total negativo.");
				inv.setQuantidade(0);
				inv.setValorTotal(0);
			}
			conteudo.getRegistros().add(inv);
		}

	}

	/**
	 * Cria um base dos dados para um inventário ficar mais rápido a geração dos dados.
	 */
	private InventarioSintegra inventarioBase(ConteudoSintegra conteudo) {
		InventarioSintegra inv = new InventarioSintegra();
		// Uses the access service's date only when the filter carries no stock date.
		inv.setDataInventario(conteudo.getFiltro().getDataEstoque() == null ? getAcessoService().getDataAcesso() : conteudo.getFiltro().getDataEstoque());
		inv.setPosse(TipoPosseMercadoriaSintegra.INFORMANTE);
		Filial filial = conteudo.getFiltro().getFilial();
		// A Fisica person contributes its CPF; any other person is cast to Juridica and
		// contributes its CNPJ. Both are converted to a long and stored in the same field.
		if (filial.getTipoPessoa() instanceof Fisica) {
			inv.setCnpj(CNPJCPFUtil.toLong(((Fisica) filial.getTipoPessoa()).getCpf()));
			inv.setInscricaoEstadual("");

		} else {
			inv.setCnpj(CNPJCPFUtil.toLong(((Juridica) filial.getTipoPessoa()).getCnpj()));
			inv.setInscricaoEstadual("");
		}
		// Every link from the filial's address to its state must be non-null, or this throws.
		inv.setUf(filial.getEndereco().getCidade().getEstado().getUf());
		return inv;

	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (this.produtoBO == null) {
			throw new ConfigurationException("BO de produtos não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (this.movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não informado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

}
