/*
 * Extends the product sales filter with many more criteria (vendedor and vendedorCliente,
 * operator, order type, hours, segment, classification, rota, cidade, estado, price table, billing
 * periods and several enum and boolean options) and with separate collections that carry each kind
 * of result back to the caller. All accessors here are plain field reads and writes except
 * getPeriodoFaturamento, which creates and stores a one-element list on first read. The inherited
 * defaults still apply, so a new instance reads a filled sale period and faturado as true. The
 * primitive flags start false and every object field of this class starts null.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.venda.model.pojo.auxiliar.ConsultaVendasFocoPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoGrupo;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoHoras;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoItensTelefonia;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoOperador;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoTotalPlanoCartao;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoVisaoImpressao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ConsultaVendasClienteFilter extends ConsultaVendasProdutoFilter {
  /**
   * Pins the serialization version of this subclass separately from the parent's own
   * serialVersionUID; changing it makes previously serialized copies fail to load.
   */
  private static final long serialVersionUID = 4638410888807935531L;

  private TipoFoco tipoFoco;

  private boolean vendaRealizadaDentroDeAberturaDeCaixa; // Filtro para mostrar somente as vendas que foram realizadas
  // dentro de abertura de caixa

  /** Auxiliar de dados para demonstrar o resultado */
  private Collection<ConsultaVendasFocoPedido> dados;
  /**
   * Each result collection has its own field and element type, so filling one leaves dados and the
   * others untouched; all start null and are stored by reference.
   */
  private Collection<RelatorioFaturamentoGrupo> dadosRelGrupo;
  private Collection<RelatorioFaturamentoOperador> dadosRelOperador;
  private Collection<RelatorioFaturamentoHoras> dadosRelHoras;
  private Collection<Financiamento> planos;
  /**
   * A separate field from vendedorCliente below and from the inherited Boolean vendedorPrincipal;
   * each is set and read on its own.
   */
  private Vendedor vendedor;
  private TipoPedido tipoPedido;
  /**
   * A single Date, unlike the period criteria, which use Periodo objects.
   */
  private Date dataEntregaPedido;
  private Usuario operadorCaixa;
  private OperacaoSaida operacao;
  /**
   * Both hour bounds are stored exactly as given, and nothing in this class checks that
   * horaInicial comes before horaFinal.
   */
  private Date horaInicial;
  private Date horaFinal;
  // Filtros adicionais Compra Faturada
  private Segmento segmento;
  private ClassificacaoCliente classificacao;
  private Vendedor vendedorCliente;
  private Rota rota;
  private Cidade cidade;
  private Estado estado;

  // Filtros adicionais para consulta Faturamento Detalhado
  private Collection<Periodo> periodoFaturamento;
  /**
   * Both enum choices have no default and read as null until set.
   */
  private PeriodoConsultaFaturamento periodoConsulta;
  private TipoVisaoImpressao tipoVisao;
  private TabelaPreco tabelaPreco;

  // listagem de movimentação de caixa
  private Collection<MovimentoCaixa> listaMovimentacao;

  /**
   * Both totalizers hold the same element type, RelatorioFaturamentoTotalPlanoCartao, in two
   * distinct collections that the class never combines.
   */
  private Collection <RelatorioFaturamentoTotalPlanoCartao> totalizadorAdministradora;
  private Collection <RelatorioFaturamentoTotalPlanoCartao> totalizadorPlanos;

  /**
   * A single object rather than a collection, unlike the other result holders.
   */
  private RelatorioFaturamentoItensTelefonia relatorioFaturamentoItensTelefonia;
  // filtro para carregar as listas de divergencias de Lançamentos de E-vendas
	private boolean lancamentoEVendaDivergentes; 
	
	private PdvExportadoParaEcf pdvExportadoParaEcf;
	
	/**
	 * listaDevolucao and consideraDataDevolucao are independent primitive flags; nothing in this
	 * class makes one depend on the other.
	 */
	private boolean listaDevolucao;
	
	private boolean consideraDataDevolucao;
 
	
	public Date getDataEntregaPedido() {
	    return dataEntregaPedido;
	}

	public void setDataEntregaPedido(Date dataEntregaPedido) {
	    this.dataEntregaPedido = dataEntregaPedido;
	}

	public boolean isLancamentoEVendaDivergentes() {
		return lancamentoEVendaDivergentes;
	}

	public void setLancamentoEVendaDivergentes(boolean lancamentoEVendaDivergentes) {
		this.lancamentoEVendaDivergentes = lancamentoEVendaDivergentes;
	}

	public Segmento getSegmento() {
	    return segmento;
	}

	public void setSegmento(Segmento segmento) {
	    this.segmento = segmento;
	}

	public ClassificacaoCliente getClassificacao() {
	    return classificacao;
	}

	public void setClassificacao(ClassificacaoCliente classificacao) {
	    this.classificacao = classificacao;
	}

	public Vendedor getVendedorCliente() {
	    return vendedorCliente;
	}

	public void setVendedorCliente(Vendedor vendedorCliente) {
	    this.vendedorCliente = vendedorCliente;
	}

	public Rota getRota() {
	    return rota;
	}

	public void setRota(Rota rota) {
	    this.rota = rota;
	}

	public TipoFoco getTipoFoco() {
		return tipoFoco;
	}

	public void setTipoFoco(TipoFoco tipoFoco) {
		this.tipoFoco = tipoFoco;
	}

	/**
	 * Seta a lista de dados.
	 */
	public void setDados(Collection<ConsultaVendasFocoPedido> dados) {
		// Stores the caller's collection itself rather than a copy, so later changes made through
		// that reference appear here.
		this.dados = dados;
	}

	/**
	 * Retorna a lista de dados.
	 */
	public Collection<ConsultaVendasFocoPedido> getDados() {
		return dados;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setOperadorCaixa(Usuario operadorCaixa) {
		this.operadorCaixa = operadorCaixa;
	}

	public Usuario getOperadorCaixa() {
		return operadorCaixa;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setPeriodoFaturamento(Collection<Periodo> periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	/**
	 * On first read a null field becomes a new ArrayList holding the one Periodo from
	 * PeriodoUtil.mesCorrente(), and that live list is returned, so a caller that adds a period to
	 * it changes the filter itself. Only null triggers the default: an empty collection that was
	 * set is returned as is, while setPeriodoFaturamento(null) brings the default back on the next
	 * read.
	 */
	public Collection<Periodo> getPeriodoFaturamento() {
		if (this.periodoFaturamento == null) {
			this.periodoFaturamento = new ArrayList<Periodo>();

			final Periodo periodo = PeriodoUtil.mesCorrente();

			this.periodoFaturamento.add(periodo);
		}
		return periodoFaturamento;
	}

	public void setPeriodoConsulta(PeriodoConsultaFaturamento periodoConsulta) {
		this.periodoConsulta = periodoConsulta;
	}

	public PeriodoConsultaFaturamento getPeriodoConsulta() {
		return periodoConsulta;
	}

	public void setTipoVisao(TipoVisaoImpressao tipoVisao) {
		this.tipoVisao = tipoVisao;
	}

	public TipoVisaoImpressao getTipoVisao() {
		return tipoVisao;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setDadosRelGrupo(Collection<RelatorioFaturamentoGrupo> dadosRelGrupo) {
		this.dadosRelGrupo = dadosRelGrupo;
	}

	public Collection<RelatorioFaturamentoGrupo> getDadosRelGrupo() {
		return this.dadosRelGrupo;
	}

	public void setDadosRelOperador(Collection<RelatorioFaturamentoOperador> dadosRelOperador) {
		this.dadosRelOperador = dadosRelOperador;
	}

	public Collection<RelatorioFaturamentoOperador> getDadosRelOperador() {
		return this.dadosRelOperador;
	}

	public void setDadosRelHoras(Collection<RelatorioFaturamentoHoras> dadosRelHoras) {
		this.dadosRelHoras = dadosRelHoras;
	}

	public Collection<RelatorioFaturamentoHoras> getDadosRelHoras() {
		return this.dadosRelHoras;
	}

	public void setPlanos(Collection<Financiamento> planos) {
		this.planos = planos;
	}

	public Collection<Financiamento> getPlanos() {
		return planos;
	}

	public void setHoraFinal(Date horaFinal) {
		this.horaFinal = horaFinal;
	}

	public Date getHoraFinal() {
		return horaFinal;
	}

	public void setHoraInicial(Date horaInicial) {
		this.horaInicial = horaInicial;
	}

	public Date getHoraInicial() {
		return horaInicial;
	}

	public boolean isVendaRealizadaDentroDeAberturaDeCaixa() {
		return vendaRealizadaDentroDeAberturaDeCaixa;
	}

	public void setVendaRealizadaDentroDeAberturaDeCaixa(boolean vendaRealizadaDentroDeAberturaDeCaixa) {
		this.vendaRealizadaDentroDeAberturaDeCaixa = vendaRealizadaDentroDeAberturaDeCaixa;
	}

	public OperacaoSaida getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoSaida operacao) {
		this.operacao = operacao;
	}

	public Collection<MovimentoCaixa> getListaMovimentacao() {
		return listaMovimentacao;
	}

	public void setListaMovimentacao(Collection<MovimentoCaixa> listaMovimentacao) {
		this.listaMovimentacao = listaMovimentacao;
	}

	public Collection<RelatorioFaturamentoTotalPlanoCartao> getTotalizadorAdministradora() {
		return totalizadorAdministradora;
	}

	public void setTotalizadorAdministradora(Collection<RelatorioFaturamentoTotalPlanoCartao> totalizadorAdministradora) {
		this.totalizadorAdministradora = totalizadorAdministradora;
	}

	public Collection<RelatorioFaturamentoTotalPlanoCartao> getTotalizadorPlanos() {
		return totalizadorPlanos;
	}

	public void setTotalizadorPlanos(Collection<RelatorioFaturamentoTotalPlanoCartao> totalizadorPlanos) {
		this.totalizadorPlanos = totalizadorPlanos;
	}

	public RelatorioFaturamentoItensTelefonia getRelatorioFaturamentoItensTelefonia() {
		return relatorioFaturamentoItensTelefonia;
	}

	public void setRelatorioFaturamentoItensTelefonia(RelatorioFaturamentoItensTelefonia relatorioFaturamentoItensTelefonia) {
		this.relatorioFaturamentoItensTelefonia = relatorioFaturamentoItensTelefonia;
	}

	public PdvExportadoParaEcf getPdvExportadoParaEcf() {
		return pdvExportadoParaEcf;
	}

	public void setPdvExportadoParaEcf(PdvExportadoParaEcf pdvExportadoParaEcf) {
		this.pdvExportadoParaEcf = pdvExportadoParaEcf;
	}

	public boolean isListaDevolucao() {
		return listaDevolucao;
	}

	public void setListaDevolucao(boolean listaDevolucao) {
		this.listaDevolucao = listaDevolucao;
	}

	public boolean isConsideraDataDevolucao() {
		return consideraDataDevolucao;
	}

	public void setConsideraDataDevolucao(boolean consideraDataDevolucao) {
		this.consideraDataDevolucao = consideraDataDevolucao;
	}

}
