package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosTransferencia;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * DAO for stock transfers keyed by Long id; queries are scoped by branch (Filial).
 */
public interface TransferenciaEstoqueDAO<Pojo extends TransferenciaEstoque> extends DAO<Pojo, Long> {

	public Collection<Pojo> listaTransferenciasConfirmadasOrigemFilial(Filial filial);
	public Collection<Pojo> listaTransferenciasEntradaFilial(Filial filial);
	public Collection<Pojo> listaTransferenciasFilial(Filial filial);

	int contaPendenciasAtrasadas(Filial filialOrigem, int nBuscaPendenciaDias, Long idTransferencia);
	public Map<Long,String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque);
	public String seriaisVinculadosTransferenciaEstoque(List<String> seriais, Filial filialOrigem);
	/**
	 * Verifica se a tansferência está vinculado a um despacho de mercadoria.
	 * 
	 * @param transferencia
	 *            Transferência a ser verificada.
	 *            
	 * @return <b>case true</b> se o cadastro estiver vinculado a um despacho ou 
	 *         <b>case false</b> se não estiver vinculado a nenhum despacho. 
	 */
	public boolean pertenteDespachoMercadoria(Pojo transferencia);
	/**
	 * The two overloads check the link to a dispatch either for a whole transfer or for a single
	 * item of one.
	 */
	public boolean transferenciaVinculadaADespacho(TransferenciaEstoque transferencia);
	public boolean transferenciaVinculadaADespacho(TransferenciaEstoqueItem item);
	
	/* Métodos da API de Reserva de Estoque. */
	public ReservaEstoqueDadosTransferencia buscaDadosTransferencia(Long idTransferenciaEstoque);
	/**
	 * Stock-reservation lookup that reaches transfer data from a reservation id instead of the
	 * transfer id.
	 */
	public ReservaEstoqueDadosTransferencia buscaDadosTransferenciaPelaReserva(Long idReserva);
	
}
