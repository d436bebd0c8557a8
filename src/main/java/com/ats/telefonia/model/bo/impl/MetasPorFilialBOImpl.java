/*
 * Business object for monthly sales targets per branch, entered as one grouped record spanning a
 * month range. valida checks the branch, both months, their order, and that at least one target is
 * filled in. inclui then rejects the range if any month already has a target for the branch.
 * preparaGravacao expands the group into one MetasPorFilial per month, copying all twelve targets,
 * before the inherited save runs. intervaloMeses supplies the month count for both loops, and that
 * count is zero when either bound is null.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericGroupedBO;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.telefonia.model.bo.MetasPorFilialBO;
import com.ats.telefonia.model.dao.MetasPorFilialDAO;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoMetasPorFilial;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MetasPorFilialBOImpl <Pojo extends MetasPorFilial> extends GenericGroupedBO<MetasPorFilial, AgrupamentoMetasPorFilial>
		implements MetasPorFilialBO<MetasPorFilial, AgrupamentoMetasPorFilial> {

	private static final long serialVersionUID = 1580105592310149740L;
	private static final Logger logger = Logger.getLogger(MetasPorFilialBOImpl.class);
	
	@Override
	public MetasPorFilial buscaMetaFiltradaTelefonia(
			RelatorioMetasTelefoniaFilter filtro) {
		// The filter is passed on unchanged; the DAO decides how its branch and month select the
		// target.
		return getMetasPorFilialDAO().RetornaMetaTelefonia(filtro);
	}
	
	@SuppressWarnings("unchecked")
	private MetasPorFilialDAO<Pojo, ?> getMetasPorFilialDAO() {
		// Unchecked cast: the configured DAO must implement MetasPorFilialDAO.
		return (MetasPorFilialDAO<Pojo, ?>) getDao();
	}

	@Override
	public boolean valida(AgrupamentoMetasPorFilial pojo) {

		logger.debug("EXECUTANDO valida(Pojo).");

		ListaMensagens msg = new ListaMensagens();

		// Messages are collected in msg and handed over together in trataMensagens, so the user
		// sees every missing field at once.
		ValidationUtil.validaCampoNaoNulo(msg, "Filial", pojo.getFilial());
		
		ValidationUtil.validaCampoNaoNulo(msg, "Período Inicial", pojo.getMesAnoIni());
		
		ValidationUtil.validaCampoNaoNulo(msg, "Período Final", pojo.getMesAnoFim());
		
		// The order check runs only when both months are present; otherwise the null-field
		// messages above already cover the case.
		if(pojo.getMesAnoIni() != null && pojo.getMesAnoFim() != null){
			// The range is accepted only when the first day of the initial month comes before the
			// last day of the final month. For example, March to January fails this check and adds
			// the error.
			if(!AnoMesUtil.paraPeriodo(pojo.getMesAnoIni()).getDataInicio()
					.before(AnoMesUtil.paraPeriodo(pojo.getMesAnoFim()).getDataFinal())){
				msg = msg.adicionarErro("O mês/ano inicial não pode ser menor do que o mês/ano final!");
			}
		}
		
		// The error is added only when all six habilitação targets and all six portabilidade
		// targets are null. One filled target is enough to pass.
		if(pojo.getHab_BandaLarga() == null && pojo.getHab_Controle() == null && pojo.getHab_Faturamento() == null
				&& pojo.getHab_PrePago() == null && pojo.getHab_Recarga() == null && pojo.getHab_SobMedida() == null
				&& pojo.getPort_BandaLarga() == null && pojo.getPort_Controle() == null 
				&& pojo.getPort_Faturamento() == null && pojo.getPort_PrePago() == null 
				&& pojo.getPort_Recarga() == null && pojo.getPort_SobMedida() == null){
			msg = msg.adicionarErro("Informe pelo menos uma meta de habilitação ou portabilidade!");
		}

		ValidationUtil.trataMensagens(msg);

		// The generic validation runs after the messages are handled, so the checks above come
		// first.
		return super.valida(pojo);
	}

	@Override
	public AgrupamentoMetasPorFilial inclui(AgrupamentoMetasPorFilial pojo) {

		ListaMensagens msg = new ListaMensagens();
		RelatorioMetasTelefoniaFilter filtro;
		
		// With a null bound this is 0, the loop does nothing and no duplicate check takes place.
		int meses = intervaloMeses(pojo);
		
		// Impede metas duplicadas para a filial em qualquer mês do intervalo
		for(int i = 0; i < meses; i++){
			filtro = new RelatorioMetasTelefoniaFilter();
			filtro.setFilial(pojo.getFilial());
			// Month i is counted from the initial month, so i=0 is the initial month itself.
			filtro.setMesAno(AnoMesUtil.incrementaMes(pojo.getMesAnoIni(), i));
			// The result is dereferenced without a null check, so the DAO is expected to return an
			// object whose null filial means no target exists.
			MetasPorFilial meta = getMetasPorFilialDAO().RetornaMetaTelefonia(filtro);
			if(meta.getFilial() != null){
				// One message is added per conflicting month, so a range with three taken months
				// reports three errors.
				msg = msg.adicionarErro("Já existe uma meta cadastrada para a filial "+filtro.getFilial().getNome()+""
						+ ", para o mês " + filtro.getMesAno() );		
			}
		}

		ValidationUtil.trataMensagens(msg);

		// The monthly items are built in preparaGravacao, not here.
		return super.inclui(pojo);
	}

	/**
	 * Counts the months between the first day of mesAnoIni and the last day of mesAnoFim using
	 * AnoMesUtil. Both loops in this class use it as their exclusive upper bound.
	 */
	private int intervaloMeses(AgrupamentoMetasPorFilial pojo) {
		int meses;
		if(pojo.getMesAnoIni() != null && pojo.getMesAnoFim() != null){
			meses = AnoMesUtil.intervaloDeMeses(AnoMesUtil.paraPeriodo(pojo
						.getMesAnoIni()).getDataInicio(), AnoMesUtil.paraPeriodo(
								pojo.getMesAnoFim()).getDataFinal());
		}else{
			meses = 0;
		}
		return meses;
	}
	
	@Override
	protected void preparaGravacao(AgrupamentoMetasPorFilial pojo) {
		// Repeats the same count as inclui, so the months expanded here are the same months that
		// were checked for duplicates.
		int meses = intervaloMeses(pojo);
		
		List<MetasPorFilial> metasIntervalo = new ArrayList<MetasPorFilial>();
		MetasPorFilial metas;
		for(int i = 0; i < meses; i++){
			// Each month gets a fresh MetasPorFilial that copies the branch and all twelve
			// targets, so every month in the range has identical targets.
			metas = new MetasPorFilial();
			metas.setFilial(pojo.getFilial());
			metas.setMesAno(AnoMesUtil.incrementaMes(pojo.getMesAnoIni(), i));
			metas.setHab_BandaLarga(pojo.getHab_BandaLarga());
			metas.setHab_Controle(pojo.getHab_Controle());
			metas.setHab_PrePago(pojo.getHab_PrePago());
			metas.setHab_SobMedida(pojo.getHab_SobMedida());
			metas.setHab_Recarga(pojo.getHab_Recarga());
			metas.setHab_Faturamento(pojo.getHab_Faturamento());
			metas.setPort_BandaLarga(pojo.getPort_BandaLarga());
			metas.setPort_Controle(pojo.getPort_Controle());
			metas.setPort_PrePago(pojo.getPort_PrePago());
			metas.setPort_SobMedida(pojo.getPort_SobMedida());
			metas.setPort_Recarga(pojo.getPort_Recarga());
			metas.setPort_Faturamento(pojo.getPort_Faturamento());
			
			metasIntervalo.add(metas);
		}
		
		// The group's own month is set to the start of the range.
		pojo.setMesAno(pojo.getMesAnoIni());
		// The expanded list replaces any existing items before the inherited preparation runs, so
		// the save works on exactly one item per month.
		pojo.setItens(metasIntervalo);
		super.preparaGravacao(pojo);
	}

	@Override
	public AgrupamentoMetasPorFilial altera(AgrupamentoMetasPorFilial pojo) {
		// This override adds nothing to the inherited update; any re-expansion of months would
		// happen only through the inherited flow calling preparaGravacao.
		return super.altera(pojo);
	}
}
