/*
 * Builds the inventory block's H005 header and H010 item lines when the filter asks for them. Each
 * product complement of the filial adds its stock quantity and value on one date to a single H010
 * entry per product code, so grade variants merge. Prices come from that day's stock movement,
 * with fallbacks, and the unit value is derived from the totals at the end. The header sums the
 * item totals, and the item lines are appended only when that sum is positive.
 */
package com.ats.efd.service.conteudo.inventario;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH005RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH010RegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConteudoInventarioConteudoArquivoEFDService implements ConteudoArquivoEFDService {
	
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	
	private ItemBO<Item> itemBO;
	
	@Override
	public int numeroSequencia() {
		return 60005;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		// Se não é para gerar o inventário, retorna sem gerar nada
		if (!NullUtil.booleanNotNull(conteudo.getFiltro().getGerarRegistroInventario())) {
			return;
		}
		
		// Variáveis
		final Filial filial = conteudo.getFiltro().getFilial();
		// Takes the start of the year of the period's start date and steps back one day; the
		// result is the stock date for both the movements and the H005 header.
		final Date data = DateUtil.decrementaDia(DateUtil.getInicioAno(conteudo.getFiltro().getPeriodo().getDataInicio()));
		
		// Carrega os parâmetros do sped
		final ParametroSpedLivrosFiscais param = conteudo.contexto(ParametroSpedLivrosFiscais.class);
		
		// Monta os registros do inventário e totaliza
		List<RegistroH010RegistroEFD> registrosInventario = montaRegistrosInventario(filial, data, param);
		
		// Monta a data
		final RegistroH005RegistroEFD cabecalho = montaCabecalhoData(data, registrosInventario, conteudo);
		conteudo.getRegistros().add(cabecalho);
		
		// Se possui estoque para informar, adiciona o restante
		if (cabecalho.getTotalValorEstoque() > 0) {
			conteudo.getRegistros().addAll(registrosInventario);
		}
		
	}
	
	private RegistroH005RegistroEFD montaCabecalhoData(final Date data, List<RegistroH010RegistroEFD> registrosInventario, final ConteudoArquivoEFD conteudo) {
		
		RegistroH005RegistroEFD cabecalho = new RegistroH005RegistroEFD();
		cabecalho.setData(data);
		for (RegistroH010RegistroEFD reg : registrosInventario) {
			cabecalho.setTotalValorEstoque(cabecalho.getTotalValorEstoque() + reg.getTotalItem());
		}
		
		// Motivo do inventário
		cabecalho.setMotivoInventario(conteudo.getFiltro().getMotivoInventario());
		
		return cabecalho;
	}
	
	private List<RegistroH010RegistroEFD> montaRegistrosInventario(final Filial filial, final Date data, final ParametroSpedLivrosFiscais param) {
		
		// Mapa para totalizar os itens (caso use derivação, é preciso juntar)
		Map<String, RegistroH010RegistroEFD> mapa = new LinkedHashMap<String, RegistroH010RegistroEFD>();
		
		// Faz uma lista dos complementos do produto
		Collection<ComplementoProduto> complementos = getComplementoProdutoBO().lista(filial);
		for (ComplementoProduto comp : complementos) {
			
			// Totaliza o valor deste registro: usa um mapa para eliminar cores/derivações e acumulando somente sobre o produto
			RegistroH010RegistroEFD reg = obtemRegistroH010(mapa, comp, param);
			
			// Somente acumula os valores
			acumulaValores(reg, comp, data);
			
		}
		
		// Pega os registros para retorno e calcula o valor unitário
		List<RegistroH010RegistroEFD> lista = new ArrayList<RegistroH010RegistroEFD>(mapa.values());
		for (RegistroH010RegistroEFD reg : lista) {
			// The 0.001 threshold avoids dividing by a near-zero quantity: a total of 150.0 over a
			// quantity of 3.0 gives 50.0, while a quantity of 0.0005 zeroes all three values.
			if (reg.getQuantidade() > 0.001) {
				reg.setValorUnitario(reg.getTotalItem() / reg.getQuantidade());
			} else {
				reg.setQuantidade(0.0);
				reg.setValorUnitario(0.0);
				reg.setTotalItem(0.0);
			}
		}
		
		return lista;
	}

	private void acumulaValores(RegistroH010RegistroEFD reg, final ComplementoProduto comp, final Date data) {
		
		// Busca o movimento do dia para definir o valor
		MovimentoEstoque mov = getMovimentoEstoqueBO().buscaMovimentoDia(comp.getFilial(), comp.getProduto(), comp.getRelacionamentoGrade(), data);
		// Without a movement on that day the complement adds nothing, but its product entry was
		// already created and stays in the list with zero quantity.
		if (mov == null) {
			return;
		}
		
		// Regra para obter o preço das diversas fontes disponíveis...
		Double preco = mov.getPrecoCusto();
		if (NumberUtil.zero(NullUtil.doubleNotNull(preco)) || NullUtil.doubleNotNull(preco) < 0) {
			preco = mov.getPrecoMedio();
		}
		if (NumberUtil.zero(NullUtil.doubleNotNull(preco)) || NullUtil.doubleNotNull(preco) < 0) {
			TabelaPrecoItem tab = getItemBO().getPrecoPadrao(mov.getItem());
			preco = tab == null ? 0.0 : tab.getPreco().doubleValue();
		}
		if (NullUtil.doubleNotNull(preco) < 0) {
			preco = 0.0;
		}
		
		// Pega o estoque (quantidade)
		Double estoque = (NullUtil.doubleNotNull(mov.getEstoque()) < 0 ? 0.0 : NullUtil.doubleNotNull(mov.getEstoque()));
		
		// Totaliza o registro
		reg.setQuantidade(reg.getQuantidade() + estoque);
		// Example: stock 4 at price 12.5 adds 4 to the quantity and 50.0 to the total.
		reg.setTotalItem(reg.getTotalItem() + (estoque * preco));
		
	}
	
	private RegistroH010RegistroEFD obtemRegistroH010(Map<String, RegistroH010RegistroEFD> mapa, final ComplementoProduto comp, final ParametroSpedLivrosFiscais param) {
		
		// OBS: sempre será o menor: se não usar derivação, é ele mesmo
		final Produto produto = comp.getProduto();
		// Keying by product code is what merges every complement of the same product into one H010
		// line.
		final String chave = produto.getCodigo();
		
		RegistroH010RegistroEFD reg = mapa.get(chave);
		if (reg == null) {
			reg = new RegistroH010RegistroEFD();
			
			// Informações do item
			reg.setCodigoItem(produto.getCodigo());
			// Every link in the unit path is null-checked, so a product without a unit gets an
			// empty string instead of failing.
			reg.setUnidade(produto.getUnidade() != null && produto.getUnidade().getUnidade() != null ? NullUtil.stringNotNull(produto.getUnidade().getUnidade().getUnidade()) : "");
			reg.setIndicadorPosse("0");
			reg.setCodigoParticipante("");
			reg.setDescricaoComplementar("");
			
			// Informações customizadas
			reg.setCodigoContaContabil(param.getGeral().getCodigoContaContabilInventario());
			
			// Grava no mapa
			reg.setValorItemIR(BigDecimalUtil.ZERO);
			mapa.put(chave, reg);
		}
		
		return reg;
	}
	
	/**
	 * Each getter throws ConfigurationException when its BO was not injected through the matching
	 * setter, so a missing dependency fails when it is first used.
	 */
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		
		return complementoProdutoBO;
	}
	
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}
	
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não informado.");
		}
		return movimentoEstoqueBO;
	}
	
	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}
	
	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}
	
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
	
}
