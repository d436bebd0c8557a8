/*
 * Declares the merchandise dispatch workflow over a master-detail search: masters map to their
 * detail lines, dispatch can be driven by that map, by identifiers or by request items, and can be
 * undone per detail or per master. A per-branch flag tells whether blind checking applies to
 * dispatch. Every dispatch and undo operation is declared a writable REQUIRED transaction.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DespachoMercadoriaFacade<Mestre extends DespachoMercadoriaMestre, Detalhe extends DespachoMercadoriaDetalhe, Filtro extends DespachoMercadoriaFilter> extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro>
{
	public Boolean utilizaConferenciaCegaDespacho(Filial filial);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void despachaMercadoria(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> mapMestreDetalhe);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void desfazerDespacho(DespachoMercadoriaDetalhe despachoMercadoriaDetalhe);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void desfazerDespacho(DespachoMercadoriaMestre mestre);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void despachaMercadoria(List<Long> ids);

	/**
	 * readOnly with REQUIRED joins an outer transaction or starts a read-only one.
	 */
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED)
	public List<SolicitacaoRemessaItem> buscaSolicitacaoItem(List<Long> ids);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void despachaMercadoria(Collection<SolicitacaoRemessaItem> itensSolicitacao);
}
