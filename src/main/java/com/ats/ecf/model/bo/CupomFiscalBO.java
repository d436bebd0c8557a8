package com.ats.ecf.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Business operations on fiscal coupons. The coupon is also served as a document to the
 * order-return note service, so it must keep that contract as well.
 */
public interface CupomFiscalBO<Pojo extends CupomFiscal> extends BaseCupomFiscalBO<Pojo>, DoctoPedidoDevolucaoNotaService<Pojo>{
	
	/**
	 * Registra o cupom importado no banco de dados.
	 * @param pojo o cupom a ser registrado.
	 * @return o id do cupom no servidor.
	 */
	long registraCupomImportado(Pojo pojo);
	
	/**
	 * Busca o cupom equivalente ao importado, ou seja, o cupom
	 * de RETAGUARDA que foi importado anteriormente originado dentro
	 * deste BO.
	 * @param importado o cupom importado de uma IMPRESSORA.
	 * @return o cupom de RETAGUARDA.
	 */
	Pojo buscaEquivalenteAoImportado(Pojo importado);

	Pojo buscaCupomDAV(String numeroDAV);
	/**
	 * Unlike buscaCupomDAV, cancelled coupons are skipped, and several matches are not an error:
	 * the first one left is returned.
	 */
	Pojo buscaCupomNaoCanceladoDAV(String numeroDAV);
	Pojo buscaCupom(CupomFiscalFilter filtro);
	Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro);
	List<Pojo> buscaCupom(Filial filial, Integer coo, Integer numeroMaquina);
	CupomFiscal buscaCupomFiscal(Filial filial, Integer coo, String numeroDAV);
	CupomFiscal buscaCupomFiscal(Long filialId, Integer coo, String numeroDAV);
	
	List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filtro);

	/**
	 * When executaFaturamento is false, the coupon is stored without closing it through the
	 * closing service.
	 */
	void inclui(Pojo pojo, Boolean executaFaturamento);

	Boolean isCupomCancelado(String codFilial, int coo);
	Boolean isNFCeCancelada(String codFilial, int codigoPedidoNFCe);

	Boolean cupomJaExiste(CupomFiscalFilter filter);

	BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);
	
	/** Pesquisa os dados de clientes inativos das vendas informadas, indexados pelo ID da venda. */
	Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas);
	
	double valorCupomNaoCanceladoDAV(String numeroDAV);
	
}
