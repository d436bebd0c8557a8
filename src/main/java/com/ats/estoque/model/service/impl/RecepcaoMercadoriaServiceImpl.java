/*
 * Records the arrival of one or more dispatched shipments and then confirms the destination of
 * every stock transfer they carry. The entry point loads each dispatch by id through the dispatch
 * BO and builds a reception stamped with the current time and the session's branch and user. It
 * includes that reception through the reception BO, and only then walks the dispatches to confirm
 * their transfers through the transfer BO. All four collaborators are injected by setters, and
 * each getter throws ConfigurationException if its collaborator is unset.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.bo.DespachoMercadoriaBO;
import com.ats.estoque.model.bo.RecepcaoMercadoriaBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.service.RecepcaoMercadoriaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecepcaoMercadoriaServiceImpl implements RecepcaoMercadoriaService
{
	private RecepcaoMercadoriaBO<RecepcaoMercadoria> recepcaoMercadoriaBO;
	private DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
	private AcessoService<Permissao> acessoService;
	
	@Override
	public void realizaRecepcaoMercadoria(List<Long> despachoIds)
	{
		if(NullUtil.isEmpty(despachoIds))
			throw new ValidationException("Não e possível realizar a recepção da(s) mercadoria(s) pois nenhum despacho foi informado.");
		
		RecepcaoMercadoria recepcao = this.criaRecepcaoMercadoria(despachoIds);
		
		this.gravaRecepcao(recepcao);
		this.confirmaTransferencias(recepcao);
	}
	
	private void confirmaTransferencias(RecepcaoMercadoria recepcao)
	{
		if(recepcao == null)
			throw new ValidationException("Não e possível realizar a recepção da(s) mercadoria(s) pois a recepção esta vazia.");
		
		if(NullUtil.isEmpty(recepcao.getDespachos()))
			throw new ValidationException("Não e possível realizar a recepção da(s) mercadoria(s) pois a recepção não possui nenhum despacho associado.");
		
		// At least one dispatch must carry a transfer. Dispatches with an empty transfer
		// collection may sit alongside it and add nothing in the loop below; for example, dispatch
		// A with no transfers and dispatch B with two pass, and only B's two transfers are
		// confirmed.
		boolean possuiTransferencia = false;
		
		for(DespachoMercadoria despacho: NullUtil.setNotNull(recepcao.getDespachos()))
		{
			if(!NullUtil.isEmpty(despacho.getTransferencias()))
			{
				possuiTransferencia = true;
				break;
			}
		}
		
		if(!possuiTransferencia)
			throw new ValidationException("Não e possível realizar a recepção da(s) mercadoria(s) pois os despachos vinculados a recepção não possui nenhuma transferência de estoque.");
		
		// Transfers are confirmed dispatch by dispatch, in the order of the set returned by
		// getDespachos, which need not match the order of the ids received.
		for(DespachoMercadoria despacho: NullUtil.setNotNull(recepcao.getDespachos()))
		{
			for(TransferenciaEstoque transferencia: NullUtil.setNotNull(despacho.getTransferencias()))
			{
				this.confirmaTransferencia(transferencia);
			}
		}
	}
	
	private void gravaRecepcao(RecepcaoMercadoria recepcao)
	{
		this.getRecepcaoMercadoriaBO().inclui(recepcao);
	}

	private void confirmaTransferencia(
			TransferenciaEstoque transferencia)
	{
		// The element taken from the dispatch's collection goes through PersistentUtil.deproxy as
		// a TransferenciaEstoque before confirmarDestino receives it.
		transferencia = PersistentUtil.deproxy(transferencia, TransferenciaEstoque.class);
		
		this.getTransferenciaEstoqueBO().confirmarDestino(transferencia);
	}

	private RecepcaoMercadoria criaRecepcaoMercadoria(List<Long> despachoId)
	{
		RecepcaoMercadoria recepcao = new RecepcaoMercadoria();
		
		this.preencheCabecalhoRecepcao(recepcao);
		this.preencheDespachosRecepcao(recepcao, despachoId);
		
		return recepcao;
	}
	
	private void preencheCabecalhoRecepcao(RecepcaoMercadoria recepcao)
	{
		// The header comes from the current session: the time of this call, plus the branch and
		// user returned by the access service.
		recepcao.setDataHoraRecepcao(new Date());
		recepcao.setFilial(this.getAcessoService().getFilial());
		recepcao.setUsuario(this.getAcessoService().getUsuario());
	}
	
	private void preencheDespachosRecepcao(RecepcaoMercadoria recepcao, List<Long> despachosId)
	{
		this.setaDespachos(recepcao, despachosId);
	}

	private void setaDespachos(RecepcaoMercadoria recepcao,
			List<Long> despachoIds)
	{
		Set<DespachoMercadoria> despachos = this.buscaDespachos(despachoIds);
		
		recepcao.setDespachos(despachos);
	}

	/**
	 * Issues one buscaPeloId call per id, in list order; for ids [5, 7] the result holds the two
	 * dispatches returned. Because a HashSet is used, repeated ids collapse only if the returned
	 * objects are equal under DespachoMercadoria's equals.
	 */
	private Set<DespachoMercadoria> buscaDespachos(List<Long> despachoIds)
	{
		Set<DespachoMercadoria> despachos = new HashSet<DespachoMercadoria>();
		
		for(Long id: despachoIds)
		{
			despachos.add(this.getDespachoMercadoriaBO().buscaPeloId(id));
		}
		
		return despachos;
	}
	
	public RecepcaoMercadoriaBO<RecepcaoMercadoria> getRecepcaoMercadoriaBO()
	{
		if(this.recepcaoMercadoriaBO == null)
			throw new ConfigurationException("BO de recepção de mercadoria não configurado.");
		
		return this.recepcaoMercadoriaBO;
	}

	public void setRecepcaoMercadoriaBO(RecepcaoMercadoriaBO<RecepcaoMercadoria> recepcaoMercadoriaBO)
	{
		this.recepcaoMercadoriaBO = recepcaoMercadoriaBO;
	}

	public DespachoMercadoriaBO<DespachoMercadoria> getDespachoMercadoriaBO()
	{
		if(this.despachoMercadoriaBO == null)
			throw new ConfigurationException("BO de despacho de mercadoria não configurado.");
		
		return this.despachoMercadoriaBO;
	}

	public void setDespachoMercadoriaBO(DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO)
	{
		this.despachoMercadoriaBO = despachoMercadoriaBO;
	}

	public AcessoService<Permissao> getAcessoService()
	{
		if(this.acessoService == null)
			throw new ConfigurationException("O Acesso Service não configurado.");
		
		return this.acessoService;
	}

	public void setAcessoService(
			AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}

	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO()
	{
		if(this.transferenciaEstoqueBO == null)
			throw new ConfigurationException("BO de Transferência de estoque não configurado.");
		
		return this.transferenciaEstoqueBO;
	}

	public void setTransferenciaEstoqueBO(
			TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO)
	{
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}
	
}
