/*
 * Builds the data for a monthly telefonia sales-target report for one filial. For each selected
 * target type it gives the actual result, a projection to month end, and that projection as a
 * percentage of the registered target. montaDataSource checks the filter, loads the orders through
 * listaDados and the target record through the metas BO, then tallies order items into habilitação
 * and portabilidade totals. Those totals are scaled by the ratio of the month's working days to
 * the working days elapsed and written into two Movimentos rows, habilitação first, which feed a
 * JasperReports bean data source. Both BOs are injected by setter and checked when first used.
 */
package com.ats.telefonia.model.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefonia.model.bo.MetasPorFilialBO;
import com.ats.telefonia.model.service.relatorio.RelatorioMetasTelefoniaService;
import com.ats.telefoniapojo.enumeration.TipoMeta;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * The generic parameters bind the filter to RelatorioMetasTelefoniaFilter and the listed records
 * to Pedido, which montaDataSource turns into Movimentos rows.
 */
public class RelatorioMetasTelefoniaServiceImpl extends AbstractCollectionSimplesRelatorioService<RelatorioMetasTelefoniaFilter, Pedido> implements RelatorioMetasTelefoniaService{
	
	/**
	 * Null until setPedidoBO is called; read only through getPedidoBO, which throws
	 * ConfigurationException while it is unset.
	 */
	private PedidoBO<Pedido> pedidoBO;
	/**
	 * Same rule as pedidoBO, guarded by getMetasPorFilialBO.
	 */
	private MetasPorFilialBO<MetasPorFilial, ?> metasPorFilialBO;

		
	/**
	 * Passes the whole filter to the order BO, so that BO decides which orders enter the report.
	 */
	@Override
	protected Collection<Pedido> listaDados(Relatorio rel, RelatorioMetasTelefoniaFilter filtro) {
		
		return getPedidoBO().buscaPedidosFiltradosRelMetasTelefonia(filtro);
	}


	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioMetasTelefoniaFilter filtro) {
		// Final and assigned once, from listaDados, after both filter checks pass.
		final Collection<Pedido> listaVendas;
		
		// Filial and month are both required: the month drives the working-day counts below and
		// the filial is copied into each row. A missing one throws ValidationException before any
		// query runs.
		if(filtro.getFilial()==null){
			throw new ValidationException("Para geração deste relatório é necessário informar uma filial.");
		}
		if(filtro.getMesAno()==null){
			throw new ValidationException("Para geração deste relatório é necessário informar um período.");
		}
		
		listaVendas = listaDados(rel, filtro);
		Collection<Movimentos> MovRelacionados = new ArrayList<Movimentos>();
		
		//Busca as metas conforme os parâmetros de filtro
		MetasPorFilial meta = this.getMetasPorFilialBO().buscaMetaFiltradaTelefonia(filtro);
		
		// A target record without mesAno counts as no target for the period and aborts the report.
		if(meta.getMesAno()==null){
			throw new ValidationException("Não há uma meta cadastrada para o período informado.");
		}
		
		// An empty target-type selection in the filter means all six types. Otherwise only the
		// chosen types fill their columns in the rows, and the other columns stay null.
		List<TipoMeta> metas = new ArrayList<TipoMeta>();
		for (TipoMeta met : filtro.getTipoMeta()) {
			metas.add(met);
		}
		if(metas.size()==0){
			metas.add(TipoMeta.BANDALARGA);
			metas.add(TipoMeta.CONTROLE);
			metas.add(TipoMeta.FATURAMENTO);
			metas.add(TipoMeta.PREPAGO);
			metas.add(TipoMeta.RECARGA);
			metas.add(TipoMeta.SOBMEDIDA);
		}
		
		
		// Unit counts per plan group for habilitação items; the two BigDecimal sums hold money.
		Integer totHabBl=0;
		Integer totHabCon=0;
		Integer totHabSm=0;
		Integer totHabPp=0;
		BigDecimal totHabRec=new BigDecimal(0);
		BigDecimal totHabFat=new BigDecimal(0);
		
		// The same totals for portabilidade items.
		Integer totPortBl=0;
		Integer totPortCon=0;
		Integer totPortSm=0;
		Integer totPortPp=0;
		BigDecimal totPortRec=new BigDecimal(0);
		BigDecimal totPortFat=new BigDecimal(0);
		
		// Numerator and denominator of the projection ratio. Both must be non-zero before the
		// divisions below, or the int and BigDecimal divisions throw ArithmeticException.
		Integer qtdDiasUteisMes=0;
		Integer qtdDiasAteMomento=0;
		
		// The period spans the filtered month, and its start date anchors the month-begin and
		// month-end lookups below.
		Periodo periodo = new Periodo();
		periodo = AnoMesUtil.paraPeriodo(filtro.getMesAno());
		
		Date data = new Date();
		data = periodo.getDataInicio();
		
		// Counted by DateUtil.diferencaDias from the month's first to last day, with DOMINGO as
		// its day arguments. The result is the month total in the projection ratio.
		qtdDiasUteisMes=DateUtil.diferencaDias(DateUtil.getInicioMes(data),DateUtil.getFinalMes(data), DiasSemana.DOMINGO, new DiasSemana[]{DiasSemana.DOMINGO});
		
		// Only the current month is really projected. When today lies inside the period, elapsed
		// days are counted up to today. For a past or future month the elapsed count equals the
		// month total, so each projection equals the actual total.
		if(DateUtil.dentroDoPeriodo(DateUtil.getDataAtual(), periodo.getDataInicio(), periodo.getDataFinal())){
			
			qtdDiasAteMomento=DateUtil.diasTranscorridos(DateUtil.getDataAtual(),DateUtil.getInicioMes(data), DateUtil.getFinalMes(data), DiasSemana.DOMINGO, new DiasSemana[]{DiasSemana.DOMINGO});
			if(qtdDiasAteMomento==0){
				// With no working day elapsed yet, the ratio is 1 and each projection equals the actual total.
				qtdDiasAteMomento=qtdDiasUteisMes;
			}
		}else{
			qtdDiasAteMomento=qtdDiasUteisMes;
		}
		
		// Every item of every returned order is visited. Each item must be a PedidoItemTelefonia,
		// or the cast throws ClassCastException.
		for (Pedido p : listaVendas) {
			// Iterates over a copy of the order's item collection.
			List<PedidoItem> itens = new ArrayList<PedidoItem>(p.getItens());
			for (PedidoItem item : itens) {
				PedidoItemTelefonia pit = (PedidoItemTelefonia) item;
				
				// Units are counted for every habilitação item, whatever the order's operation:
				// INTERNET goes to banda larga, CONTROLE to controle, POS to sob medida, and
				// EXPRESS or PRE to pré-pago. A plan type matching none of these adds to no count
				// but can still add money below.
				if (pit.getOperacaoTelefonia().getTipoOperacao().name()=="HABILITACAO"){
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="INTERNET"){
						totHabBl=totHabBl+1;
					}
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="CONTROLE"){
						totHabCon=totHabCon+1;
					}
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="POS"){
						totHabSm=totHabSm+1;
					}
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="EXPRESS" || pit.getPlanoTelefonia().getTipoPlano().name()=="PRE" ){
						totHabPp=totHabPp+1;
					}
					// Money totals grow only for orders that isVenda accepts. Recarga and
					// faturamento both add the same item total, so the two sums stay equal.
					if(this.isVenda(p)){
						BigDecimal aux = BigDecimalUtil.currency(pit.getTotalItem());
						totHabRec = totHabRec.add(aux);
						aux = BigDecimalUtil.currency(pit.getTotalItem());
						totHabFat = totHabFat.add(aux);
					}
					
				}else if(pit.getOperacaoTelefonia().getTipoOperacao().name()=="PORTABILIDADE"){
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="INTERNET"){
						totPortBl=totPortBl+1;
					}
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="CONTROLE"){
						totPortCon=totPortCon+1;
					}
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="POS"){
						totPortSm=totPortSm+1;
					}
					if(pit.getPlanoTelefonia().getTipoPlano().name()=="EXPRESS" || pit.getPlanoTelefonia().getTipoPlano().name()=="PRE" ){
						totPortPp=totPortPp+1;
					}
					if(this.isVenda(p)){
						BigDecimal aux = BigDecimalUtil.currency(pit.getTotalItem());
						totPortRec = totPortRec.add(aux);
						aux = BigDecimalUtil.currency(pit.getTotalItem());
						totPortFat = totPortFat.add(aux);
					}
				}else{
					// An item that is neither habilitação nor portabilidade is skipped, and the
					// rest of that order's items are still read.
					continue;
				}
			}
		}
		
		
		// Row for habilitação. Vendedor is set to null, so the row carries only the filial and the
		// type label.
		Movimentos movHab = new Movimentos();
		movHab.setFilial(filtro.getFilial());
		movHab.setVendedor(null);
		movHab.setTipo("Habilitação");
		
		if (metas.contains(TipoMeta.BANDALARGA)){
			movHab.setBl_Meta(meta.getHab_BandaLarga());
			movHab.setBl_Real(totHabBl);
			// The projection uses int arithmetic, so the division truncates: 7 sales with 26
			// working days and 10 elapsed gives 182 / 10 = 18.
			movHab.setBl_Tend(BigDecimalUtil.currency(Integer.valueOf((totHabBl*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getHab_BandaLarga() != null){
				// The percentage reuses the truncated projection: 18 times 100 over a target of 30
				// gives 60.0. A null target leaves the percentage null, while the projection is
				// still filled.
				movHab.setBl_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totHabBl*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getHab_BandaLarga())));
			}else{
				movHab.setBl_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.CONTROLE)){
			movHab.setCo_Meta(meta.getHab_Controle());
			movHab.setCo_Real(totHabCon);
			movHab.setCo_Tend(BigDecimalUtil.currency(Integer.valueOf((totHabCon*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getHab_Controle() != null){
				movHab.setCo_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totHabCon*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getHab_Controle())));
			}else{
				movHab.setCo_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.SOBMEDIDA)){
			movHab.setSm_Meta(meta.getHab_SobMedida());
			movHab.setSm_Real(totHabSm);
			movHab.setSm_Tend(BigDecimalUtil.currency(Integer.valueOf((totHabSm*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getHab_SobMedida() != null){
				movHab.setSm_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totHabSm*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getHab_SobMedida())));
			}else{
				movHab.setSm_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.PREPAGO)){
			movHab.setPp_Meta(meta.getHab_PrePago());
			movHab.setPp_Real(totHabPp);
			movHab.setPp_Tend(BigDecimalUtil.currency(Integer.valueOf((totHabPp*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getHab_PrePago() != null){
				movHab.setPp_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totHabPp*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getHab_PrePago())));
			}else{
				movHab.setPp_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.RECARGA)){
			movHab.setRe_Meta(meta.getHab_Recarga());
			movHab.setRe_Real(totHabRec);
			// The money projection uses BigDecimal. The sum times working days is divided by
			// elapsed days to two places with rounding mode 0, which is BigDecimal.ROUND_UP (away
			// from zero). Example: 150.00 over 10 of 26 days gives 3900.00 / 10 = 390.00.
			// setScale(2) without a rounding mode throws ArithmeticException if the product
			// carries more than two decimals.
			movHab.setRe_Tend((totHabRec.multiply(BigDecimalUtil.currency(qtdDiasUteisMes))).setScale(2).divide(BigDecimalUtil.currency(qtdDiasAteMomento),2,0));
			if(meta.getHab_Recarga() != null){
				// Starts from the already rounded projection: 390.00 times 100 over a target of
				// 500 gives 78.00, again rounded up to two places.
				movHab.setRe_PercTend(((movHab.getRe_Tend().multiply(BigDecimalUtil.currency(Integer.valueOf(100)))).setScale(2)).divide(meta.getHab_Recarga(),2,0));
			}else{
				movHab.setRe_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.FATURAMENTO)){
			movHab.setFa_Meta(meta.getHab_Faturamento());
			movHab.setFa_Real(totHabFat);
			// Faturamento applies the same formula to the same summed amount, so its real and
			// tendency values match the recarga ones and only its target differs.
			movHab.setFa_Tend((totHabFat.multiply(BigDecimalUtil.currency(qtdDiasUteisMes))).setScale(2).divide(BigDecimalUtil.currency(qtdDiasAteMomento),2,0));
			if(meta.getHab_Faturamento() != null){
				movHab.setFa_PercTend(((movHab.getFa_Tend().multiply(BigDecimalUtil.currency(Integer.valueOf(100)))).setScale(2)).divide(meta.getHab_Faturamento(),2,0));
			}else{
				movHab.setFa_PercTend(null);
			}
		}
		// Added before the portabilidade row, which fixes the row order in the report.
		MovRelacionados.add(movHab);
		// Reassigning these locals does not change the values already stored in movHab.
		totHabBl=0;
		totHabCon=0;
		totHabSm=0;
		totHabPp=0;
		totHabRec=null;
		totHabFat=null;
		
		
		// Row for portabilidade, built with the same formulas from the portabilidade totals and
		// the Port_ targets.
		Movimentos movPort = new Movimentos();
		movPort.setFilial(filtro.getFilial());
		movPort.setVendedor(null);
		movPort.setTipo("Portabilidade");
		
		if (metas.contains(TipoMeta.BANDALARGA)){
			movPort.setBl_Meta(meta.getPort_BandaLarga());
			movPort.setBl_Real(totPortBl);
			movPort.setBl_Tend(BigDecimalUtil.currency(Integer.valueOf((totPortBl*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getPort_BandaLarga() != null){
				movPort.setBl_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totPortBl*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getPort_BandaLarga())));
			}else{
				movPort.setBl_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.CONTROLE)){
			movPort.setCo_Meta(meta.getPort_Controle());
			movPort.setCo_Real(totPortCon);
			movPort.setCo_Tend(BigDecimalUtil.currency(Integer.valueOf((totPortCon*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getPort_Controle() != null){
				movPort.setCo_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totPortCon*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getPort_Controle())));
			}else{
				movPort.setCo_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.SOBMEDIDA)){
			movPort.setSm_Meta(meta.getPort_SobMedida());
			movPort.setSm_Real(totPortSm);
			movPort.setSm_Tend(BigDecimalUtil.currency(Integer.valueOf((totPortSm*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getPort_SobMedida() != null){
				movPort.setSm_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totPortSm*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getPort_SobMedida())));
			}else{
				movPort.setSm_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.PREPAGO)){
			movPort.setPp_Meta(meta.getPort_PrePago());
			movPort.setPp_Real(totPortPp);
			movPort.setPp_Tend(BigDecimalUtil.currency(Integer.valueOf((totPortPp*qtdDiasUteisMes)/qtdDiasAteMomento)));
			if(meta.getPort_PrePago() != null){
				movPort.setPp_PercTend(BigDecimalUtil.currency(Double.valueOf((double)(((totPortPp*qtdDiasUteisMes)/qtdDiasAteMomento)*100)/meta.getPort_PrePago())));
			}else{
				movPort.setPp_PercTend(null);
			}
		}
		
		if (metas.contains(TipoMeta.RECARGA)){
			movPort.setRe_Meta(meta.getPort_Recarga());
			movPort.setRe_Real(totPortRec);
			movPort.setRe_Tend((totPortRec.multiply(BigDecimalUtil.currency(qtdDiasUteisMes))).setScale(2).divide(BigDecimalUtil.currency(qtdDiasAteMomento),2,0));
			if(meta.getPort_Recarga() != null){
				movPort.setRe_PercTend(((movPort.getRe_Tend().multiply(BigDecimalUtil.currency(Integer.valueOf(100)))).setScale(2)).divide(meta.getPort_Recarga(),2,0));
			}else{
				movPort.setRe_PercTend(null);
			}
		}
		if (metas.contains(TipoMeta.FATURAMENTO)){
			movPort.setFa_Meta(meta.getPort_Faturamento());
			movPort.setFa_Real(totPortFat);
			movPort.setFa_Tend((totPortFat.multiply(BigDecimalUtil.currency(qtdDiasUteisMes))).setScale(2).divide(BigDecimalUtil.currency(qtdDiasAteMomento),2,0));
			if(meta.getPort_Faturamento() != null){
				movPort.setFa_PercTend(((movPort.getFa_Tend().multiply(BigDecimalUtil.currency(Integer.valueOf(100)))).setScale(2)).divide(meta.getPort_Faturamento(),2,0));
			}else{
				movPort.setFa_PercTend(null);
			}
		}
		MovRelacionados.add(movPort);
		totPortBl=0;
		totPortCon=0;
		totPortSm=0;
		totPortPp=0;
		totPortRec=null;
		totPortFat=null;
		
		// Both rows have been added by this point, so the data source receives two beans:
		// habilitação, then portabilidade.
		if (MovRelacionados.size()>0) {
			// The rows go to a JRBeanCollectionDataSource, which reads each Movimentos value
			// through its getter. The month text is passed as the report parameter titleMiddle.
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(MovRelacionados),
					new MapBuilder()
					.put("titleMiddle", filtro.getMesAno().getMesAno())
					.getMap()
					);
		}
		
		throw new ValidationException("Não foram encontradas movimentações para a filtragem informada.");
	}
	
	/**
	 * True only when the order's operation, after PersistentUtil.deproxy unwraps any proxy, is an
	 * OperacaoSaida whose consideraVendas flag passes NullUtil.booleanNotNull. Any other operation
	 * type gives false, which keeps the order's items out of the money sums but not out of the
	 * unit counts.
	 */
	private boolean isVenda(DoctoPedidoDevolucao p) {
		OperacaoMovimentacao operacao = PersistentUtil.deproxy(p.getOperacao(),OperacaoMovimentacao.class);
		if((operacao instanceof OperacaoSaida) && NullUtil.booleanNotNull(((OperacaoSaida) operacao).getConsideraVendas())){
			return true;
		}
		return false;
	}
	
	/**
	 * One report row per operation kind. Fields come in groups of four per target type: bl, co, sm
	 * and pp hold Integer unit counts, and re and fa hold BigDecimal amounts. Meta is the
	 * registered target, Real the actual total, Tend the month-end projection and PercTend that
	 * projection as a percent of the target. Groups for unselected target types stay null. The
	 * report finds values by these getter names, so renaming one changes the field the template
	 * must reference.
	 */
	public static class Movimentos{
		/**
		 * Copied from the filter; vendedor is null in every row built here.
		 */
		private Filial filial;
		private Vendedor vendedor;
		private String tipo;

		private Integer bl_Meta;
		private Integer bl_Real;
		private BigDecimal bl_Tend;
		private BigDecimal bl_PercTend;
		
		private Integer co_Meta;
		private Integer co_Real;
		private BigDecimal co_Tend;
		private BigDecimal co_PercTend;
		
		private Integer sm_Meta;
		private Integer sm_Real;
		private BigDecimal sm_Tend;
		private BigDecimal sm_PercTend;
		
		private Integer pp_Meta;
		private Integer pp_Real;
		private BigDecimal pp_Tend;
		private BigDecimal pp_PercTend;
		
		private BigDecimal re_Meta;
		private BigDecimal re_Real;
		private BigDecimal re_Tend;
		private BigDecimal re_PercTend;
		
		private BigDecimal fa_Meta;
		private BigDecimal fa_Real;
		private BigDecimal fa_Tend;
		private BigDecimal fa_PercTend;
			
		
		
		public Filial getFilial() {
			return filial;
		}
		public void setFilial(Filial filial) {
			this.filial = filial;
		}
		
		public Vendedor getVendedor() {
			return vendedor;
		}
		public void setVendedor(Vendedor vendedor) {
			this.vendedor = vendedor;
		}
		
		public String getTipo() {
			return tipo;
		}
		public void setTipo(String tipo) {
			this.tipo = tipo;
		}
								
		public Integer getBl_Meta() {
			return bl_Meta;
		}
		public void setBl_Meta(Integer bl_Meta) {
			this.bl_Meta = bl_Meta;
		}
		public Integer getBl_Real() {
			return bl_Real;
		}
		public void setBl_Real(Integer bl_Real) {
			this.bl_Real = bl_Real;
		}
		public BigDecimal getBl_Tend() {
			return bl_Tend;
		}
		public void setBl_Tend(BigDecimal bl_Tend) {
			this.bl_Tend = bl_Tend;
		}
		public BigDecimal getBl_PercTend() {
			return bl_PercTend;
		}
		public void setBl_PercTend(BigDecimal bl_PercTend) {
			this.bl_PercTend = bl_PercTend;
		}
		
		public Integer getCo_Meta() {
			return co_Meta;
		}
		public void setCo_Meta(Integer co_Meta) {
			this.co_Meta = co_Meta;
		}
		public Integer getCo_Real() {
			return co_Real;
		}
		public void setCo_Real(Integer co_Real) {
			this.co_Real = co_Real;
		}
		public BigDecimal getCo_Tend() {
			return co_Tend;
		}
		public void setCo_Tend(BigDecimal co_Tend) {
			this.co_Tend = co_Tend;
		}
		public BigDecimal getCo_PercTend() {
			return co_PercTend;
		}
		public void setCo_PercTend(BigDecimal co_PercTend) {
			this.co_PercTend = co_PercTend;
		}
		
		public Integer getSm_Meta() {
			return sm_Meta;
		}
		public void setSm_Meta(Integer sm_Meta) {
			this.sm_Meta = sm_Meta;
		}
		public Integer getSm_Real() {
			return sm_Real;
		}
		public void setSm_Real(Integer sm_Real) {
			this.sm_Real = sm_Real;
		}
		public BigDecimal getSm_Tend() {
			return sm_Tend;
		}
		public void setSm_Tend(BigDecimal sm_Tend) {
			this.sm_Tend = sm_Tend;
		}
		public BigDecimal getSm_PercTend() {
			return sm_PercTend;
		}
		public void setSm_PercTend(BigDecimal sm_PercTend) {
			this.sm_PercTend = sm_PercTend;
		}
		
		public Integer getPp_Meta() {
			return pp_Meta;
		}
		public void setPp_Meta(Integer pp_Meta) {
			this.pp_Meta = pp_Meta;
		}
		public Integer getPp_Real() {
			return pp_Real;
		}
		public void setPp_Real(Integer pp_Real) {
			this.pp_Real = pp_Real;
		}
		public BigDecimal getPp_Tend() {
			return pp_Tend;
		}
		public void setPp_Tend(BigDecimal pp_Tend) {
			this.pp_Tend = pp_Tend;
		}
		public BigDecimal getPp_PercTend() {
			return pp_PercTend;
		}
		public void setPp_PercTend(BigDecimal pp_PercTend) {
			this.pp_PercTend = pp_PercTend;
		}
		
		public BigDecimal getRe_Meta() {
			return re_Meta;
		}
		public void setRe_Meta(BigDecimal re_Meta) {
			this.re_Meta = re_Meta;
		}
		public BigDecimal getRe_Real() {
			return re_Real;
		}
		public void setRe_Real(BigDecimal re_Real) {
			this.re_Real = re_Real;
		}
		public BigDecimal getRe_Tend() {
			return re_Tend;
		}
		public void setRe_Tend(BigDecimal re_Tend) {
			this.re_Tend = re_Tend;
		}
		public BigDecimal getRe_PercTend() {
			return re_PercTend;
		}
		public void setRe_PercTend(BigDecimal re_PercTend) {
			this.re_PercTend = re_PercTend;
		}
		
		public BigDecimal getFa_Meta() {
			return fa_Meta;
		}
		public void setFa_Meta(BigDecimal fa_Meta) {
			this.fa_Meta = fa_Meta;
		}
		public BigDecimal getFa_Real() {
			return fa_Real;
		}
		public void setFa_Real(BigDecimal fa_Real) {
			this.fa_Real = fa_Real;
		}
		public BigDecimal getFa_Tend() {
			return fa_Tend;
		}
		public void setFa_Tend(BigDecimal fa_Tend) {
			this.fa_Tend = fa_Tend;
		}
		public BigDecimal getFa_PercTend() {
			return fa_PercTend;
		}
		public void setFa_PercTend(BigDecimal fa_PercTend) {
			this.fa_PercTend = fa_PercTend;
		}
	}
	
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	/**
	 * Throws ConfigurationException when no BO was injected, so a missing setter call shows up on
	 * the first report run as a clear message rather than a NullPointerException.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO do Pedido não implementado.");
		}
		return pedidoBO;
	}
	
	public void setMetasPorFilialBO(MetasPorFilialBO<MetasPorFilial, ?> metasPorFilialBO) {
		this.metasPorFilialBO = metasPorFilialBO;
	}
	
	/**
	 * The same guard for the targets BO, reached from montaDataSource after the order list has
	 * been loaded.
	 */
	public MetasPorFilialBO<MetasPorFilial, ?> getMetasPorFilialBO() {
		if (metasPorFilialBO == null) {
			throw new ConfigurationException("BO de Metas por filial não implementado.");
		}
		return metasPorFilialBO;
	}

}
