/*
 * Declares the goods-reception contract: an inherited master/detail search, two per-branch
 * switches for blind checking and for showing its divergences, and a step that carries out
 * reception.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RecepcaoMercadoriaFacade<Mestre extends RecepcaoMercadoriaMestre, Detalhe extends RecepcaoMercadoriaDetalhe, Filtro extends RecepcaoMercadoriaFilter> extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

	boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial);

	boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial);

	/**
	 * Takes reception ids rather than loaded objects. REQUIRED propagation makes the whole id list
	 * one transaction, joined with the caller's transaction if one is open.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void realizaRecepcaoMercadoria(List<Long> recepcaoIds);
}
