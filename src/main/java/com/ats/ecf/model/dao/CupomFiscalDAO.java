package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.math.BigDecimal;
import java.util.List;

/**
 * DAO contract for cupons fiscais, shared by ECF and electronic cupons through
 * CupomFiscalEletronicoDAO.
 */
public interface CupomFiscalDAO<Pojo extends CupomFiscal>
		extends BaseCupomFiscalDAO<Pojo> {

	/**
	 * Retorna o maior id dos cupons importados a partir do numeroPdv e do id remoto.
	 */
	Long buscaIdImportado(int numeroPDV, long idCupomImportado);

	/**
	 * The implementation filters only by numeroDAV, so cancelled cupons are returned too.
	 */
	List<Pojo> listaCupomDAV(String numeroDAV);

	List<Pojo> listaCupons(CupomFiscalFilter filtro);

	Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro);

	List<Pojo> buscaCupom(Filial filial, Integer coo, Integer numeroMaquina);

	/**
	 * Same lookup as the id overload; a null filial is passed on as a null id.
	 */
	Pojo buscaCupomFiscal(Filial filial, Integer codigoPedido, String codigoDAV);

	Pojo buscaCupomFiscal(Long idFilial, Integer codigoPedido, String codigoDAV);

	List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filter);

	/**
	 * Yields false rather than null when no cancelled cupom matches.
	 */
	Boolean isCupomCancelado(String codigoFilial, int coo);

	Boolean isNFCeCancelada(String codigoFilial, int codigoPedidoNFCe);

	/**
	 * True only when one cupom matches every field of the filter, including the cancelled flag.
	 */
	Boolean cupomJaExiste(CupomFiscalFilter filter);

	/**
	 * Sums non-cancelled cupons whose operation counts as a sale; an empty period yields zero,
	 * never null.
	 */
	BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);

	/**
	 * Retorna dados dos clientes com base na lista de id's venda relacionadas a eles.
	 *
	 * @param idsVendas Ids venda dos clientes.
	 * @return Lista de objetos auxiliares: {@link ClienteInativoAuxiliar}.
	 */
	List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas);

	/**
	 * Retorna o valor do cupom relacionado ao número do DAV.<br>
	 * Só será retornado se o cupom não estiver cancelado.
	 *
	 * @param numeroDAV - {@link String}
	 */
	double valorCupomNaoCanceladoDAV(String numeroDAV);
}
