/*
 * Declares the destination side of stock transfers: listing transfers, and confirming or refusing
 * them singly, as collections of objects, or by id.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.TransferenciaEstoque;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEstoqueEntradaFacade<Pojo extends TransferenciaEstoque> {

	public Collection<Pojo> getTransferencias();

	@Transactional(readOnly = false)
	public Pojo confirmarDestino(Pojo pojo);

	@Transactional(readOnly = false)
	public void confirmarDestinos(Collection<Pojo> list);

	/**
	 * The by-id variants take only identifiers, so callers need not load the transfers first.
	 * recusarDestinosPorId mirrors this for refusal.
	 */
	@Transactional(readOnly = false)
	public void confirmarDestinosPorId(Collection<Long> list);

	@Transactional(readOnly = false)
	public Pojo recusarDestino(Pojo pojo);

	@Transactional(readOnly = false)
	public void recusarDestinos(Collection<Pojo> list);

	@Transactional(readOnly = false)
	public void recusarDestinosPorId(Collection<Long> list);

	/**
	 * A yes/no query declared read-write with REQUIRED propagation, so it joins the caller's
	 * transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean pertenteDespachoMercadoria(Pojo pojo);
}
